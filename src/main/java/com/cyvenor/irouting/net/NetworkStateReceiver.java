/*
 * Listens for connectivity-change broadcasts and forwards them to a static list of observers, the
 * NetworkManager and HttpdnsManager singletons, by calling init on each. register must be called
 * once with a Context. It calls NetworkManager.CreateInstance before building the shared receiver,
 * whose constructor reads NetworkManager.getInstance(). It then registers for CONNECTIVITY_ACTION
 * and runs a first update. Later broadcasts pass through onReceive, which allows at most one
 * update per five seconds and only while a network is active.
 */
package com.cyvenor.irouting.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.cyvenor.irouting.HttpdnsManager;

import java.util.ArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {

	/**
	 * Static and shared by every instance; the contains checks in the constructor keep each
	 * manager from being listed twice.
	 */
	private static ArrayList<NetworkObserver> m_observers = new ArrayList<NetworkObserver>();

	public static synchronized NetworkStateReceiver getInstance() {
		if (m_instance == null) {
			m_instance = new NetworkStateReceiver();
		}
		return m_instance;
	}

	public NetworkStateReceiver() {
		if (!m_observers.contains(NetworkManager.getInstance()))
			m_observers.add(NetworkManager.getInstance());

		if (!m_observers.contains(HttpdnsManager.getInstance()))
			m_observers.add(HttpdnsManager.getInstance());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		/* Ignore broadcasts arriving within 5 seconds of the last handled one */
		long currTime = System.currentTimeMillis();
		// Example: with the last update at 10000 ms, a broadcast at 13000 is dropped (3000 <
		// 5000), while one at 15000 is handled.
		if (currTime - m_lasttime < 5 * 1000) {
			Log.v("#httpdns#net#", "NetworkState too fast, Time : "
					+ currTime);
		} else {
			// m_lasttime is stamped only when the observers are updated, so a broadcast with no
			// active network does not start a new window.
			if (TextUtils.equals(intent.getAction(),
					ConnectivityManager.CONNECTIVITY_ACTION)
					&& getActiveNetwork(context) != null) {
				m_lasttime = currTime;
				updateNetworkState();
			}
		}
	}

	public synchronized static void updateNetworkState() {
		if (m_observers.size() > 0) {
			for (NetworkObserver instance : m_observers) {
				if (instance != null)
					instance.init();
				else
					Log.e("#httpdns#net#", "instance is null");
			}
		}
	}

	public static NetworkInfo getActiveNetwork(Context context) {
		if (context == null)
			return null;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return null;
		return connectivity.getActiveNetworkInfo();
	}

	public synchronized static void register(Context context) {
		Log.v("#httpdns#", "sRegisteReceiver : " + sRegisteReceiver);
		if (!sRegisteReceiver) {
			sRegisteReceiver = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			NetworkManager.CreateInstance(context);
			context.registerReceiver(NetworkStateReceiver.getInstance(), filter);
			// Initialises the observers at once instead of waiting for a broadcast; m_lasttime is
			// not stamped here, so a broadcast soon after can update again.
			updateNetworkState();
		}
	}

	private static long m_lasttime = 0;

	private static boolean sRegisteReceiver = false;
	private static NetworkStateReceiver m_instance = null;
}
