package com.velvalia.ejtts;

/**
 * Receives synthesis progress together with a long userParam, and returns an int status.
 */
public interface ProgressCallback {
	/***
	 * synthesis progress callback
	 * @param progress  the progress information
	 * @param userParam the parameter 
	 */
	public int onProgress(ProgressInfo progress, long userParam);
}
