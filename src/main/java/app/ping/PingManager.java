/*
 * Measures latency for a copied list of servers in parallel and reports the best one. Each
 * PingTask runs on a cached thread pool and then sends message 100 to a main-looper handler.
 * handleMessage counts these messages; once every server has answered, it sorts the list by
 * timeoutMs, gives the first server to the listener and then cancels.
 */
package app.ping;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.vpn.base.AppLog;

import app.util2.AppUtils;

import vpn.server.model.ServerItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PingManager implements Handler.Callback {

	public final Handler handler;
	public final List<ServerItem> servers;
	public int totalCount, responseCount;
	public PingListener listener;
	public boolean cancelled;
	public ExecutorService executor;

	public PingManager(List<ServerItem> servers) {
		// A private copy, so sorting and clearing never touch the caller's list; null counts as an
		// empty list.
		this.servers = new ArrayList<>();
		if (servers != null) {
			this.servers.addAll(servers);
		}
		handler = new Handler(Looper.getMainLooper(), this);
		executor = Executors.newCachedThreadPool();
	}

	public void startPing() {
		if (listener != null) {
			listener.onCancelled();
		}
		totalCount = 0;
		responseCount = 0;

		// An empty list leaves totalCount at 0, so no message arrives and onResult is never
		// called.
		for (ServerItem server : servers) {
			totalCount++;
			executor.execute(new PingTask(server));
		}
	}

	public void cancel() {
		try {
			if (!cancelled) {
				cancelled = true;
				if (executor != null) {
					if (!executor.isShutdown()) {
						executor.shutdownNow();
					}
				}
				servers.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 100) {
			responseCount++;
			// Example: with three servers, the third message completes the round.
			if (responseCount == totalCount) {
				if (listener != null && !cancelled) {
					Collections.sort(servers, PingOrderComparator.INSTANCE);
					ServerItem serverItem = null;
					if (servers.size() > 0) {
						serverItem = servers.get(0);
						AppLog.log("pingCountryResult = " + servers + "\n\nselectServer = " + serverItem);
						listener.onResult(serverItem);
					} else {
						listener.onResult(null);
					}
				}
				cancel();
			}
		}
		return true;
	}

	public class PingTask implements Runnable {

		public ServerItem server;

		public PingTask(ServerItem server) {
			this.server = server;
		}

		@Override
		public void run() {
			try {
				AppUtils.measureLatency(server);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent even after a failed measurement, so the count can still reach totalCount.
			handler.sendEmptyMessage(100);
		}
	}

	public interface PingListener {

		void onCancelled();

		void onResult(ServerItem serverItem);
	}
}
