/*
 * Loads the native library by name through the system search path, falling back to scanning a
 * caller-given directory when that fails. mIsSoLoad keeps the outcome for isSoLoad.
 */
package com.cyvenor.irouting.utils;

import java.io.File;

public class JniLoader {
	/*
	 * first will use LOAD_MODEL_httpdns load so, 
	 * second will use LOAD_MODEL_httpdns_lib to load so
	 */
	public static final String LOAD_MODEL_httpdns = "mghttpdns";
	public static final String LOAD_MODEL_httpdns_lib = "libmghttpdns";
	private static boolean mIsSoLoad = false;

	public static boolean isSoLoad() {
		return mIsSoLoad;
	}

	public static boolean loadLibrary(String path) {
		try {
			System.loadLibrary(LOAD_MODEL_httpdns);
			mIsSoLoad = true;
		} catch (UnsatisfiedLinkError e) {
			// The scan's result replaces the flag before the original error is printed.
			mIsSoLoad = loadSearchPath(path);
			e.printStackTrace();
		}

		return mIsSoLoad;
	}

	/*
	 * Search the given dir and load every file named libmghttpdns*.so
	 */
	private static boolean loadSearchPath(String path) {
		try {
			File files = new File(path);
			if(files ==null || !files.isDirectory() || !files.exists()) return mIsSoLoad;

			File[] filelist = files.listFiles();
			if(filelist ==null ) return mIsSoLoad;

			for(File fi :filelist){
				String name = fi.getName();
				// Every matching file is loaded, not just the first, e.g. both libmghttpdns.so and
				// libmghttpdns_a.so.
				if(name.startsWith(LOAD_MODEL_httpdns_lib)  && name.endsWith(".so")){
					System.load(fi.getAbsolutePath());
					mIsSoLoad = true;
				}
			}

		} catch (UnsatisfiedLinkError e) {
			// A failure here clears the flag even if an earlier file already loaded.
			mIsSoLoad = false;
		} catch (Throwable e) {
			mIsSoLoad = false;
		} 

		return mIsSoLoad;
	}	
}
