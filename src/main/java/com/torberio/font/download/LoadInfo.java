package com.torberio.font.download;

/**
 * This object holds the loading information
 */
public class LoadInfo {

	/**
	 * Total bytes. It is -1 until the size is probed. A value of 0 or less after probing means the
	 * server sent no length.
	 */
	private volatile int fileSize;

	/**
	 * Bytes written so far, summed from the segment records. It is set equal to fileSize once the
	 * save file exists.
	 */
	private volatile int completeSize;

	/**
	 * The URL containing the file to be downloaded
	 */
	private final String url;

	/**
	 * The local path to save the file
	 */
	private final String savePath;

	/**
	 * The loading status
	 */
	private volatile int status;

	/**
	 * Temp path
	 */
	private final String tempPath;

	/**
	 * The associated downloader
	 */
	private Object downloader;

	/**
	 * The size last saved
	 */
	private volatile int lastSavedSize;

	/**
	 * Instantiate a <code>LoadInfo</code>
	 * 
	 * @param fileSize
	 *            {@link #fileSize}
	 * @param completeSize
	 *            {@link #completeSize}
	 * @param url
	 *            {@link #url}
	 * @param savePath
	 *            {@link #savePath}
	 * @param status
	 *            {@link #status}
	 */
	LoadInfo(int fileSize, int completeSize, String url, String savePath,
			int status) {
		this.fileSize = fileSize;
		this.completeSize = completeSize;
		this.url = url;
		this.savePath = savePath;
		this.status = status;
		// Segments are written to this sibling file and renamed to savePath on completion. A null
		// savePath gives "null.tmp".
		this.tempPath = this.savePath + ".tmp";
	}

	/**
	 * 
	 * @return {@link #fileSize}
	 */
	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 
	 * @param fileSize
	 *            {@link #fileSize}
	 */
	void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * 
	 * @return {@link #completeSize}
	 */
	public int getCompleteSize() {
		return completeSize;
	}

	/**
	 * 
	 * @param completeSize
	 *            {@link #completeSize}
	 */
	void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}

	/**
	 * 
	 * @return the URL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 
	 * @return {@link #savePath}
	 */
	public String getSavePath() {
		return savePath;
	}

	/**
	 * 
	 * @return {@link #status}
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 
	 * @param status
	 *            {@link #status}
	 */
	void setStatus(int status) {
		// Codes as dispatched by Downloader's handler: 0 ready, 1 started, 2 progress, 3 pause, 4
		// finish, 5 complete, 6 error.
		this.status = status;
	}

	/**
	 * 
	 * @return {@link #tempPath}
	 */
	String getTempPath() {
		return tempPath;
	}

	/**
	 * 
	 * @return {@link #downloader}
	 */
	public Object getDownloader() {
		return downloader;
	}

	/**
	 * 
	 * @param downloader
	 *            {@link #downloader}
	 */
	public void setDownloader(Object downloader) {
		this.downloader = downloader;
	}

	/**
	 * 
	 * @return {@link #lastSavedSize}
	 */
	int getLastSavedSize() {
		return lastSavedSize;
	}

	/**
	 * 
	 * @param lastSavedSize
	 *            {@link #lastSavedSize}
	 */
	void setLastSavedSize(int lastSavedSize) {
		// Compared with completeSize so that progress notices only go out after more than 100 KB
		// more has arrived.
		this.lastSavedSize = lastSavedSize;
	}

	@Override
	public String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete="
				+ completeSize + ", urlStr=" + url + ", savePath=" + savePath
				+ ", status=" + status + ", tempPath=" + tempPath + "]";
	}

}
