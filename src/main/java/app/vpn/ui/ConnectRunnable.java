/*
 * Holds a profile and a context and starts that profile's connection with them only when run,
 * passing a fixed value of 5.
 */
package app.vpn.ui;

import android.content.Context;

public class ConnectRunnable implements Runnable {
	public final VpnProfile service;
	public final Context context;

	@Override
	public void run() {
		service.startConnection(context, 5);
	}

	public ConnectRunnable(VpnProfile service, Context context) {
		this.service = service;
		this.context = context;
	}
}
