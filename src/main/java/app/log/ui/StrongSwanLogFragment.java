/*
 * Shows a log file from the app's files directory as it grows. A background thread reads the file
 * line by line and posts each line to the main thread as a LogLineTask, while a FileObserver on
 * the directory posts a RestartReaderTask when the file is created, deleted or shrinks. onStart
 * opens the reader and then starts the observer, and onStop undoes both. The options menu either
 * clears the view or shares the whole file as plain text.
 */
package app.log.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.free.vpn.strongswan.logic.CharonVpnService;
import com.free.vpn.tunnel.allconnect.R;
import com.free.vpn.tunnel.allconnect.logger.LogScrollView;

import app.base2.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

public class StrongSwanLogFragment extends Fragment implements Runnable {

	public static final int DEFAULT_VALUE = 0;

	public TextView logView;
	public LogScrollView scrollView;

	public Handler handler;
	public FileObserver observer;
	public Thread readerThread;
	public BufferedReader logReader;
	public String logFilePath;
	
	/**
	 * Written on the main thread and read by the reader thread; volatile lets the loop see the
	 * false that stopLogReader sets.
	 */
	public volatile boolean reading;


	public class LogFileObserver extends FileObserver {

		/**
		 * File size at the last event, compared with the new size to spot truncation.
		 */
		public long lastLength;
		public final File file;
		public final StrongSwanLogFragment fragment = StrongSwanLogFragment.this;

		public LogFileObserver(String path) {
			super(path, 770); // MODIFY | CREATE | DELETE
			// Reads logFilePath, so onCreate must set that path before it builds the observer.
			this.file = new File(logFilePath);
			this.lastLength = file.length();
		}

		@Override
		public void onEvent(int event, String path) {
			// The directory is watched, so path is the bare name of the changed entry within it,
			// and it can be null.
			if (path != null) {
				if (path.equals(CharonVpnService.LOG_FILE)) {
					switch (event) {
						case MODIFY:
							// Example: with lastLength 5000, a new length of 0 means the file was
							// cut and a restart task is posted; growth from 5000 to 5200 only
							// updates lastLength.
							long length = this.file.length();
							// the log file was truncated
							if (length < this.lastLength) {
								// onEvent runs on the observer's own thread, so the restart is
								// handed to the handler created on the main thread.
								handler.post(new RestartReaderTask(this));
							}

							this.lastLength = length;
							break;
						case CREATE:
						case DELETE:
							handler.post(new RestartReaderTask(this));
					}
				}

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logFilePath = requireActivity().getFilesDir() + File.separator + CharonVpnService.LOG_FILE;
		handler = new Handler();
		observer = new LogFileObserver(requireActivity().getFilesDir().getAbsolutePath());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_log_strongswan, null);
		logView = view.findViewById(R.id.log_view);
		scrollView = view.findViewById(R.id.scroll_view);
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_log_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.clearlog) {
			logView.setText("");
			return true;
		} else if (item.getItemId() == R.id.send && this.isAdded()) {
			Context context = this.getContext();
			if (context != null) {
				Intent intent = new Intent("android.intent.action.SEND");
				String path = this.logFilePath;
				File f = FileUtils.isEmpty(path) ? null : new File(path);
				boolean isFileExist;
				byte[] bytes;
				if (f != null && f.exists()) {
					isFileExist = true;
				} else {
					isFileExist = false;
				}

				if (isFileExist) {
					try {
						bytes = FileUtils.readBytes(new FileInputStream(f));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						bytes = null;
					}
				} else {
					bytes = null;
				}

				// With no readable file, body stays null and the share still goes out without any
				// text.
				String body;
				if (bytes == null) {
					body = null;
				} else if (FileUtils.isEmpty(null)) {
					body = new String(bytes);
				} else {
					body = "";
					try {
						body = new String(bytes, (String) null);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				intent.putExtra("android.intent.extra.TEXT", body);
				intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.log_open_openvpn_log_file));
				intent.setType("text/plain");
				Intent chooser = Intent.createChooser(intent, "Share IKE Log");
				this.startActivity(chooser);
			}

			return false;
		} else {
			return false;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		startLogReader();

		// The observer starts after the reader is open, and onStop stops them in the reverse order.
		observer.startWatching();
	}

	public final void startLogReader() {
		try {
			logReader = new BufferedReader(new FileReader(logFilePath));
		} catch (FileNotFoundException e) {
			// A missing file gives an empty reader, so the thread only polls an empty source until
			// it is stopped or restarted.
			logReader = new BufferedReader(new StringReader(""));
		}
		// The reader starts at the beginning of the file, so the old text is cleared to keep lines
		// from showing twice.
		logView.setText("");

		reading = true;
		readerThread = new Thread(this);
		readerThread.start();
	}

	@Override
	public void run() {
		try {
			while (this.reading) {
				String line = logReader.readLine();
				if (line == null) {
					// At end of file the thread waits one second and tries again, which picks up
					// lines appended in the meantime.
					Thread.sleep(1000L);
				} else {
					this.handler.post(new LogLineTask(this, line));
				}
			}
		} catch (Exception ignore) {
		}
		// The reader is closed however the loop ended, so each restart leaves no file open.
		try {
			logReader.close();
		} catch (Exception ignore) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		observer.stopWatching();
		stopLogReader();
	}

	private void stopLogReader() {
		try {
			this.reading = false;
			// The interrupt ends a pending sleep at once, so join need not wait out the one-second
			// pause.
			readerThread.interrupt();
			readerThread.join();
		} catch (InterruptedException ignored) {
		}
	}
}
