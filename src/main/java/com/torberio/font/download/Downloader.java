package com.torberio.font.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.torberio.font.download.utils.DownloadLogger;
import com.torberio.font.download.utils.FileUtils;
import com.torberio.fontsdk.util.FileLogger;

/**
 * This class used to download a file using mutiple threads concurrently
 */
public class Downloader {

	/**
	 * @see LoadInfo
	 */
	private LoadInfo loadInfo;

	/**
	 * the listeners callback on downloading
	 */
	private List<DownloadListener> listeners = new ArrayList<DownloadListener>();

	/**
	 * Thread infos of the download segments
	 */
	private List<ThreadInfo> threadInfos = new ArrayList<ThreadInfo>();

	/**
	 * threads number for downloading file
	 */
	private int threadCount = 1;

	/**
	 * Loading status monitor
	 */
	private Handler handler;

	/**
	 * Run on the AsyncTask background thread after the temp file is moved, not on the UI thread.
	 */
	private OnCompleteTask onCompleteTask;

	/**
	 * Is it in rename files
	 */
	private boolean renaming;

	/**
	 * Is it running
	 */
	private volatile boolean running;

	/**
	 * Loading thread priority
	 */
	private int priority = 1;
	
	/**
	 * Auxiliary tool load the last position data
	 */
	private ThreadInfoStore infoStore;
	
	/**
	 * Loading document storage tool
	 */
	private LoadInfoStore loadInfoStore;

	/**
	 * A fileSize of -1 marks the size as not yet probed. Listener callbacks are delivered on the
	 * main looper.
	 */
	Downloader(String url, String savePath, int threadCount, int fileSize) {
		this.loadInfo = new LoadInfo(fileSize, 0, url, savePath, 0);
		this.threadCount = threadCount;
		this.handler = new ListenerHandler(Looper.getMainLooper());
		
		this.infoStore = ThreadInfoStore.getInstance();
		this.loadInfoStore=LoadInfoStore.getInstance();
	}

	Downloader(String url, String savePath) {
		this(url, savePath, 1, -1);
	}

	/**
	 * Set the priority of the loading threads
	 * 
	 * @param priority
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Move the temp file to the save path and notify the listeners
	 */
	private void completeDownload(final DownloadListener listener) {
		// If the save file already exists, the temp file is dropped and this counts as success.
		// Otherwise success depends on renameTo. On success, reset clears the stored records
		// before onCompleteTask runs.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				boolean useSuccess;
				try {
					File tempFile = new File(loadInfo.getTempPath());
					File saveFile = new File(loadInfo.getSavePath());
					if (saveFile.exists()) {
						if (tempFile.exists()) {
							tempFile.delete();
						}
						useSuccess = true;
					}else{
						useSuccess=  tempFile.renameTo(saveFile);
					}
					if (useSuccess) {
						reset();
						if (onCompleteTask != null) {
							onCompleteTask.run();
						}
					} 
					return useSuccess;
				} catch (Exception e) {
					FileLogger.log("Exception is " + e.toString());
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				FileLogger.log("onPostExecute is " + result);
				// Success goes to every listener. Failure reports error code 5 only to the
				// listener whose dispatch began the rename, and clears renaming so a later start
				// can retry.
				if (result) {
					for (int i = 0; i < listeners.size(); i++) {
						listeners.get(i).onComplete(Downloader.this,
								loadInfo);
					}
				} else {
					renaming = false;
					listener.onError(Downloader.this,
							loadInfo,5);
				}
			}
		}.execute();
	}

	/**
	 * Add a listener and post the current status to it
	 * 
	 * @param listener
	 */
	public void addListener(DownloadListener listener) {
		// Duplicates are ignored. A new listener is sent the current status through the handler
		// straight away.
		if (listener != null) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
				postToListener(listener);
			}
		}
	}

	/**
	 * 
	 * @return {@link #loadInfo}
	 */
	public LoadInfo getLoadInfo() {
		return loadInfo;
	}

	/**
	 * Determine from loadInfo savePath exists
	 * {@link LoadInfo#getSavePath()}
	 */
	private boolean hasSavedFile() {
		File file = new File(loadInfo.getSavePath());
		return file.exists();
	}

	/**
	 * Init the document to download
	 * 
	 * @see #shouldRestart()
	 */
	private boolean initThreads() {
		// Runs on an AsyncTask thread. A fresh start probes the size and splits it into
		// threadCount ranges. A resume rebuilds the size and progress from the stored segment
		// records.
		threadInfos.clear();
		if (shouldRestart()) {
			// Get file size
			if (!probeFileSize()) {
				return false;
			}

			// The average length of each thread
			int block = loadInfo.getFileSize() / threadCount;
			for (int i = 0; i < threadCount - 1; i++) {

				ThreadInfo threadInfo = new ThreadInfo(i, i * block, (i + 1)
						* block - 1, 0, loadInfo.getUrl(), 0,
						loadInfo.getTempPath());
				threadInfos.add(threadInfo);
			}

			// The last thread
			ThreadInfo threadInfo = new ThreadInfo(threadCount - 1,
					(threadCount - 1) * block, loadInfo.getFileSize() - 1, 0,
					loadInfo.getUrl(), 0, loadInfo.getTempPath());
			threadInfos.add(threadInfo);
			
			infoStore.saveThreadInfos(threadInfos);
			loadInfoStore.saveLoadInfo(loadInfo);

			updateStatus();
		} else if (loadInfo == null || threadInfos.size() < 1) {
			threadInfos.addAll(infoStore.getThreadInfos(loadInfo
					.getUrl()));
			loadInfo.setFileSize(0);
			int completeSize = 0;
			for (ThreadInfo info : threadInfos) {
				// The size is rebuilt as the sum of inclusive range lengths, end - start + 1.
				loadInfo.setFileSize(loadInfo.getFileSize()
						+ (info.getEndPosition() - info.getStartPosition() + 1));
				completeSize += info.getCompletedSize();
				// Unfinished segments stored at status 2 or above become paused (3), and startThreads
				// launches them again. Finished ones (5) stay so, and startThreads skips them.
				if (info.getStatus() >= 2 && info.getStatus() != 5) {
					info.setStatus(3);
					infoStore.updateThreadInfo(info);
				}
			}
			loadInfo.setCompleteSize(completeSize);
			loadInfo.setStatus(3);
		}
		return true;
	}

	/**
	 * Probe file size and set to loadInfo
	 * 
	 * @see LoadInfo#getFileSize()
	 */
	private boolean probeFileSize() {
		boolean hasInstancesOfException = false;
		try {
			URL url = new URL(loadInfo.getUrl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept-Encoding", "identity");
			// getContentLength returns -1 without a length header, and start then reports error 6
			// instead of launching threads. Asking for identity encoding keeps the length equal to
			// the bytes written.
			loadInfo.setFileSize(conn.getContentLength());
			File file = new File(loadInfo.getTempPath());
			FileUtils.createFile(file);
			if (loadInfo.getFileSize() > 0) {
				RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
				// Pre-sizing the temp file lets each segment thread seek to its own offset and
				// write independently.
				accessFile.setLength(loadInfo.getFileSize());
				accessFile.close();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			hasInstancesOfException = true;
		}
		// A false result makes start's task do nothing further: there is no status change and no
		// listener call.
		if (hasInstancesOfException) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Check whether to reinitialize
	 * 
	 * @see LoadInfo#getTempPath()
	 * @see #reset()
	 */
	private boolean shouldRestart() {
		boolean dbExists = infoStore.hasThreadInfos(loadInfo.getUrl());
		File tempFile = new File(loadInfo.getTempPath());
		boolean fileExists = tempFile.exists();

		// With no stored segments, any temp file is stale and is deleted. Stored segments without
		// a temp file are discarded by reset. A resume needs both.
		if (!dbExists) {
			if (fileExists) {
				tempFile.delete();
			}
			return true;
		}

		if (!fileExists) {
			reset();
			return true;
		}
		return false;
	}

	/**
	 * reset states: clears the thread infos, the stored records and the temp file
	 */
	private synchronized void reset() {
		threadInfos.clear();
		loadInfoStore.deleteLoadInfo(loadInfo);
		infoStore.deleteThreadInfos(loadInfo.getUrl());
		FileUtils.deleteFile(loadInfo.getTempPath());
		running = false;
	}

	/**
	 * Start the download
	 */
	synchronized void start() {

		// Calls to start are ignored while the temp file is being moved.
		if (renaming) {
			return;
		}

		// An existing save file skips the download. It is reported as status 5 with both sizes set
		// to the file length, which leads listeners into completeDownload.
		if (hasSavedFile()) {
			File file = new File(loadInfo.getSavePath());

			loadInfo.setStatus(5);
			loadInfo.setFileSize((int) file.length());
			loadInfo.setCompleteSize(loadInfo.getFileSize());
			notifyListeners();
		} else if (!running) {
			new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... arg0) {
					return initThreads();
				}

				@Override
				protected void onPostExecute(Boolean result) {
					if (result) {
						// A size of 0 or less is reported as error 6. Message code 3 is passed on
						// as the errorCode.
						if (loadInfo.getFileSize() <= 0) {
							loadInfo.setStatus(6);
							handler.sendEmptyMessage(3);
						} else {
							// running is set before the threads start, because DownloadThread
							// writes only while running is true.
							running = true;
							startThreads();
						}
					}
				}
			}.execute();
		} else {
			startThreads();
		}
	}

	/**
	 * Start the download operation DownloadThread
	 */
	private synchronized void startThreads() {
		try {
			for (ThreadInfo info : threadInfos) {
				// Status 0 becomes 1 and is persisted. A segment already at 2 has a thread and is
				// skipped, so repeated calls do not launch duplicates; a finished one (5) is too.
				if (info.getStatus() == 0) {
					info.setStatus(1);
					infoStore.updateThreadInfo(info);
				}
				loadInfo.setStatus(2);
				if (info.getStatus() == 2 || info.getStatus() == 5) {
					continue;
				}
				info.setStatus(2);
				Thread thread = new DownloadThread(info);
				thread.setPriority(priority);
				thread.start();
			}
			updateStatus();
		} catch (Exception e) {
		}
	}

	/**
	 * Send a Message to Handler to synchronize the listener notification
	 * 
	 * @param listener
	 */
	public void postToListener(DownloadListener listener) {
		if (listener != null) {
			Message msg = Message.obtain();
			// A message with what 100 targets the one listener carried in obj. Any other what goes
			// to all listeners.
			msg.what = 100;
			msg.obj = listener;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Synchronity listener notification
	 */
	public void notifyListeners() {
		postToListener(null);
	}

	/**
	 * Updates the status of the download by summing the states of the threads
	 */
	private synchronized void updateStatus() {
		// Status 5 is reported straight away. Paused (3) and finished (4) states are left as they
		// are.
		if (loadInfo.getStatus() == 5) {
			notifyListeners();
			return;
		}

		if (threadInfos.size() < 1) {
			return;
		}

		if (loadInfo.getStatus() == 3 || loadInfo.getStatus() == 4) {
			return;
		}
		// The overall status becomes that of the first segment at 6, 4 or 2, or of the last
		// segment if none is.
		int status = threadInfos.get(0).getStatus();
		for (ThreadInfo info : threadInfos) {
			status = info.getStatus();
			if (info.getStatus() == 6 || info.getStatus() == 4
					|| info.getStatus() == 2) {
				break;
			}
		}
		loadInfo.setStatus(status);

		if (loadInfo.getStatus() < 4) {
			int completeSize = 0;
			for (ThreadInfo info : threadInfos) {
				completeSize += info.getCompletedSize();
			}
			loadInfo.setCompleteSize(completeSize);
			// notify only after at least 100k more were loaded
			if (loadInfo.getCompleteSize() - loadInfo.getLastSavedSize() > 100f * 1024) {
				loadInfo.setLastSavedSize(loadInfo.getCompleteSize());
				handler.sendEmptyMessage(0);
			}
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * <code>ListenerHandler</code> is used to notification the listeners<br>
	 * {@link DownloadListener}
	 */
	class ListenerHandler extends Handler {

		public ListenerHandler(Looper looper) {
			super(looper);

		}

		private void dispatchToListener(Message msg, DownloadListener listener) {
			if (listener != null) {
				// Dispatch follows loadInfo's status at the time the message is handled, not when
				// it was sent.
				switch (loadInfo.getStatus()) {
				case 0:
					listener.onReady(loadInfo);
					break;
				case 1:
					listener.onStarted(loadInfo);
					break;
				case 2:
					listener.onProgress(loadInfo);
					break;
				case 3:
					listener.onPause(Downloader.this,loadInfo);
					break;
				case 4:
					reset();
					listener.onFinish(Downloader.this,loadInfo);
					break;
				case 5:
					// The renaming flag stops a second completeDownload when several listeners or
					// messages see status 5.
					if (!renaming) {
						renaming = true;
						completeDownload(listener);
					}
					break;
				case 6:
					reset();
					
					listener.onError(Downloader.this,loadInfo, msg.what);
					break;
				}

			}
		}

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 100) {
				dispatchToListener(msg, (DownloadListener) msg.obj);
			} else {
				FileLogger.log("dispatchMessage listeners size is "
						+ listeners.size());
				for (int i = 0; i < listeners.size(); i++) {
					dispatchToListener(msg, listeners.get(i));
				}
			}

		}
	}

	/**
	 * <code>DownloadThread</code> download a file using single thread<br>
	 */
	class DownloadThread extends Thread {

		/**
		 * @see ThreadInfo
		 */
		private ThreadInfo threadInfo;

		public DownloadThread(ThreadInfo threadInfo) {
			this.threadInfo = threadInfo;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			RandomAccessFile randomAccessFile = null;
			InputStream is = null;
			try {
				URL url = new URL(threadInfo.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10 * 1000);
				conn.setRequestMethod("GET");
				// Without the temp file, the segment starts again from its start offset.
				if(!FileUtils.isExistingFile(loadInfo.getTempPath())){
					threadInfo.setCompletedSize(0);
				}
				// The range resumes at start + completedSize. The end is inclusive, matching the
				// split in initThreads.
				conn.setRequestProperty("Range",
						"bytes="
								+ (threadInfo.getStartPosition() + threadInfo
										.getCompletedSize()) + "-"
								+ threadInfo.getEndPosition());

				randomAccessFile = new RandomAccessFile(loadInfo.getTempPath(),
						"rwd");
				randomAccessFile.seek(threadInfo.getStartPosition()
						+ threadInfo.getCompletedSize());
				is = conn.getInputStream();
				byte[] buffer = new byte[100 * 1024];
				int length = -1;
				while ((length = is.read(buffer)) != -1) {

					// Writing stops once the download reaches pause or a later state, or once
					// reset clears running.
					if (loadInfo.getStatus() < 3 && running) {
						randomAccessFile.write(buffer, 0, length);
						threadInfo.setCompletedSize(threadInfo
								.getCompletedSize() + length);
					} else {
						break;
					}
					threadInfo.setStatus(2);
					
					if (threadInfo.getCompletedSize() > (threadInfo
							.getEndPosition() - threadInfo.getStartPosition())) {
						threadInfo.setStatus(5);
					}
					
					infoStore.updateThreadInfo(threadInfo);
					if (loadInfo.getStatus() == 2) {
						updateStatus();
					}
					sleep(10);
				}

			} catch (Exception e) {
				DownloadLogger.log(e.getLocalizedMessage());
				e.printStackTrace();
				// Any failure clears the stored records and the temp file, so a later start begins
				// from scratch. Error 6 is sent only once, with message code 4.
				reset();
				if (loadInfo.getStatus() != 6) {
					loadInfo.setStatus(6);
					handler.sendEmptyMessage(4);
				}
			} finally {

				// Progress is persisted even after a break or failure, so a resume can continue
				// from completedSize.
				infoStore.updateThreadInfo(threadInfo);
				try {
					if (is != null) {
						is.close();
					}
					randomAccessFile.close();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
