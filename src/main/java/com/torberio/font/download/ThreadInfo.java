package com.torberio.font.download;

import java.io.Serializable;

/**
 * One byte range of a download, persisted by ThreadInfoStore so it can be resumed. startPosition
 * and endPosition are inclusive. completedSize counts bytes written from startPosition.
 */
class ThreadInfo implements Serializable{
	
	private final int threadId;
	
	private final int startPosition;
	
	private final int endPosition;
	
	/**
	 * Updated by its segment thread and read by updateStatus on other threads.
	 */
	private volatile int completedSize;
	
	private final String  url;
	
	/**
	 * Uses the LoadInfo codes: 0 ready, 1 started, 2 downloading, 3 paused, 5 done, 6 error.
	 */
	private volatile int status;

	private final String localPath;
	
	/**
	 * 
	 * Instantiate a <code>ThreadInfo</code>
	 * 
	 * @param threadId
	 * @param startPosition
	 * @param endPosition
	 * @param completedSize
	 * @param url
	 * @param status
	 * @param localPath
	 */
	public ThreadInfo(int threadId, int startPosition, int endPosition,
			int completedSize, String url, int status, String localPath) {
		super();
		this.threadId = threadId;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.completedSize = completedSize;
		this.url = url;
		this.status = status;
		this.localPath= localPath;
	}
	
	/**
	 * 
	 * @return {@link #threadId}
	 */
	public int getThreadId() {
		return threadId;
	}


	/**
	 * 
	 * @return {@link #startPosition}
	 */
	public int getStartPosition() {
		return startPosition;
	}


	/**
	 * 
	 * @return {@link #endPosition}
	 */
	public int getEndPosition() {
		return endPosition;
	}


	/**
	 * 
	 * @return {@link #completedSize}
	 */
	public int getCompletedSize() {
		return completedSize;
	}
	/**
	 * 
	 * @param completedSize  {@link #completedSize}
	 */
	public void setCompletedSize(int completedSize) {
		this.completedSize = completedSize;
	}

	/**
	 * 
	 * @return {@link #url}
	 */
	public String getUrl() {
		return url;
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
	 * @param status  {@link #status}
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * 
	 * @return {@link #localPath}
	 */
	public String getLocalPath() {
		return localPath;
	}
	/**
	 * Only threadId, url and localPath count, so progress and status are ignored. A record with a
	 * null url or localPath equals nothing, not even itself.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ThreadInfo)) {
			return false;
		}
		ThreadInfo info = (ThreadInfo) obj;
		return url != null && localPath != null && threadId == info.threadId
				&& url.equals(info.url) && localPath.equals(info.localPath);
	}

}
