/*
 * Estimates a host's responsiveness by timing a plain TCP connect to port 80, as a speed-test
 * plugin with fixed priority 10 that is always active.
 */
package com.cyvenor.irouting.speedtest.impl;

import com.cyvenor.irouting.speedtest.BaseSpeedTest;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class Socket80Test extends BaseSpeedTest {
	static final int TIMEOUT =5*1000;

	@Override
	public int getPriority() {
		return 10;
	}

	@Override
	public boolean isActivate() {
		return true;
	}
	
	@Override
	public int speedTest(String host, String spName) {
		// Stays -1 unless the connect completes, so any timeout or error reports -1.
		int responseTime =-1;
		Socket	socket =null;
		try{
			long starttime= System.currentTimeMillis();
			socket =new Socket();
			SocketAddress remoteaddr =new InetSocketAddress(host, 80);
			// Blocks up to TIMEOUT (5000); the timed span also covers socket creation and
			// resolving the host name.
			socket.connect(remoteaddr, TIMEOUT);	

			long endtime= System.currentTimeMillis();
			responseTime =  (int) (endtime -starttime);
		}catch(Exception e) {
			e.printStackTrace();
		}finally{
			if(socket!= null){
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return responseTime;
	}

}
