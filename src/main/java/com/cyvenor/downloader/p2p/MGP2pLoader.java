/*
 * Loads the native P2P library through System.loadLibrary and records whether that succeeded.
 */
package com.cyvenor.downloader.p2p;

public class MGP2pLoader {
	public static final String P2P_LOAD_SUCCESS = "0";
	public static final String P2P_LOAD_ERROR_GRAY = "300";
	public static final String P2P_LOAD_ERROR_FAIL = "301";
	
	public static final String P2P_MODEL_MGTV = "mgtvp2p";
	
	public static final String P2P_PATH_MGTV_LIB = "mgtvp2plibpath";
	
	/**
	 * Set only by loadLibrary. It stays false until a load succeeds.
	 */
	private static boolean mIsSoLoad = false;
	
	public static boolean isSoLoad(){
		return mIsSoLoad;
	}

	public static boolean loadLibrary(){
		try{
			System.loadLibrary(P2P_MODEL_MGTV);
			mIsSoLoad = true;
		}catch(UnsatisfiedLinkError t){
			mIsSoLoad = false;
			t.printStackTrace();
		}
		return mIsSoLoad;
	}
}
