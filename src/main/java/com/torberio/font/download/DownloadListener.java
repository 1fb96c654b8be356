package com.torberio.font.download;

/**
 * 
 * This class used for download callback<br>
 * 
 */
public interface DownloadListener {

	/**
	 * <p>
	 * method defined for callback
	 * <p>
	 * callback on downloading is not start
	 * 
	 * @param info
	 *            infomation about downloading
	 */
	public void onReady(LoadInfo info);

	/**
	 * callback after downloading is started
	 * 
	 * @param info
	 *            infomation about downloading
	 */
	public void onStarted(LoadInfo info);

	/**
	 * 
	 * callback when downloading is in the progress
	 * 
	 * @param info
	 *            infomation about downloading
	 */
	public void onProgress(LoadInfo info);

	/**
	 * callback after downloading is paused
	 * 
	 * @param downloader
	 *            the downloader task
	 * @param info
	 *            infomation about downloading
	 */
	public void onPause(Downloader downloader,LoadInfo info);

	/**
	 * callback after downloading is finished
	 * 
	 * @param downloader
	 *            the downloader task
	 * @param info
	 *            infomation about downloading
	 */
	public void onFinish(Downloader downloader,LoadInfo info);

	/**
	 * 
	 * callback on error
	 * 
	 * @param downloader
	 *            the downloader task
	 * @param info
	 *            infomation about downloading
	 * @param errorCode
	 *            error code
	 */
	public void onError(Downloader downloader,LoadInfo info, int errorCode);

	/**
	 * 
	 * callback after download complate
	 * 
	 * @param downloader
	 *            the downloader task
	 * @param info
	 *            infomation about downloading
	 */
	public void onComplete(Downloader downloader,LoadInfo info);

}
