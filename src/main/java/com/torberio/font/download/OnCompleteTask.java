package com.torberio.font.download;

/**
 * <code>OnCompleteTask</code> will do some thing when the download
 * process is done
 * run the runnable. Not run in UI thread
 */
public abstract class OnCompleteTask implements Runnable{
	
}
