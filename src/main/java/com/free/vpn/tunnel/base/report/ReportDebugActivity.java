/*
 * Debug screen that shows the text of report_log.txt from the app's files directory and refreshes
 * it once a second. The activity is its own Handler.Callback: onCreate reads the file once and
 * queues message 0. Each handled message 0 reads the file again and queues the next one, until
 * onDestroy sets destroyed. shareLog sends the same file to other apps through a FileProvider URI
 * with read permission granted.
 */
package com.free.vpn.tunnel.base.report;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.free.vpn.tunnel.base.R;

import java.io.File;

import app.base2.util.FileUtils;

import app.vpn.base.AppLog;

public class ReportDebugActivity extends AppCompatActivity implements Handler.Callback {

  public boolean destroyed;

  public TextView logTextView;

  /**
   * Created on the UI thread's looper, so the refreshes run on the UI thread and can touch
   * logTextView.
   */
  public final Handler refreshHandler = new Handler(this);

  public final void refreshLog() {
    AppLog.debug("updateLogStr...");
    File logFile = new File(getFilesDir(), "report_log.txt");
    logTextView.setText(FileUtils.readText(logFile));
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (msg.what == 0) {
      refreshLog();
      // Ends the once-a-second loop after onDestroy has run.
      if (!destroyed) {
        refreshHandler.sendEmptyMessageDelayed(0, 1000);
      }
    }
    // Returning false lets Handler call its own handleMessage next, which does nothing for a plain
    // Handler.
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_report_debug);
    logTextView = findViewById(R.id.tvLog);
    refreshLog();
    refreshHandler.sendEmptyMessageDelayed(0, 1000);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
  }

  public void shareLog(View view) {
    File file = new File(getFilesDir(), "report_log.txt");
    Uri logUri = FileProvider.getUriForFile(this, "com.free.vpn.tunnel.provider", file);

    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_STREAM, logUri);
    sendIntent.putExtra(Intent.EXTRA_TEXT, "Share");
    sendIntent.setType("*/*");
    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

    try {
      startActivity(Intent.createChooser(sendIntent, "Share"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
