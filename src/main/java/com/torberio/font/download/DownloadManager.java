/*
 * Keeps one Downloader per URL and runs at most maxConcurrent of them at a time: new ones go into
 * waitingQueue and startNext moves them into activeDownloaders. Each downloader gets a
 * ManagerDownloadListener. Its pause callback takes the downloader off the active list, while
 * finish, error and complete remove it from every list; each then calls startNext to fill the
 * freed slot. startNext sends start_flag 1 to DownloadService, and removeDownloader sends
 * start_flag 2 once no downloader is tracked. The constructor initialises both stores with the
 * FontSDK application context, so getInstance needs that context to be set first.
 */
package com.torberio.font.download;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import com.torberio.font.data.bean.DownloadItem;
import com.torberio.font.download.utils.DownloadLogger;
import com.torberio.fontsdk.FontSDK;

/**
 * Manages the downloaders and their concurrency
 */
public class DownloadManager {

	/**
	 * Currently working downloader
	 */
	private List<Downloader> allDownloaders;

	/**
	 * Waiting queue for downloader
	 */
	private LinkedList<Downloader> waitingQueue;

	/**
	 * Currently active downloader
	 */
	private List<Downloader> activeDownloaders;

	/**
	 * listeners for downloader manager
	 */
	private List<ManagerCallback> listeners;

	/**
	 * Maximum concurrency downloads
	 */
	private int maxConcurrent;

	/**
	 * Singleton
	 */
	private static DownloadManager instance;

	/**
	 * Current Context
	 */
	private Context context;

	/**
	 * 
	 * Instantiate a <code>DownloadManager</code>
	 */
	private DownloadManager() {
		// startNext admits a queued downloader only while fewer than this many are active.
		maxConcurrent = 3;
		allDownloaders = new ArrayList<Downloader>();
		waitingQueue = new LinkedList<Downloader>();
		activeDownloaders = new ArrayList<Downloader>();
		listeners = new ArrayList<DownloadManager.ManagerCallback>();
		context = FontSDK.getInstance().getApplication();
		//初始化下载管理器和线程数据管理器
		LoadInfoStore.getInstance().init(context);
		ThreadInfoStore.getInstance().init(context);
	}

	/**
	 * Singleton method
	 * 
	 * @return the instance of downloadmanager
	 */
	public static DownloadManager getInstance() {
		// The check is repeated under the class lock so that two threads racing here build only
		// one manager.
		if (instance == null) {
			synchronized (DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Find downloader based on url
	 * 
	 * @param url
	 *            the url
	 * @return Downloader
	 */
	public Downloader findDownloader(String url) {
		if (url != null) {
			for (int i = 0; i < allDownloaders.size(); i++) {
				// The first downloader whose LoadInfo URL equals url is returned. A null url
				// returns null without searching.
				if (url.equals(allDownloaders.get(i).getLoadInfo().getUrl())) {
					return (allDownloaders.get(i));
				}
			}
		}
		return null;
	}

	/**
	 * Restore downloads based on the buffer
	 */
	public void restoreTasks() {
		List<LoadInfo> infos = LoadInfoStore.getInstance()
				.getLoadInfos();
		DownloadLogger.log("infos  : " + infos.size());
		if (infos != null) {
			for (LoadInfo info : infos) {
				// obtainDownloader reuses a tracked downloader for this URL; otherwise it queues a
				// new one, which may start at once.
				Downloader downloader = obtainDownloader(info.getUrl(),
						info.getSavePath());
				downloader.getLoadInfo().setDownloader(info.getDownloader());
				downloader.setPriority(Thread.MIN_PRIORITY);
				boolean isBean = info.getDownloader() instanceof DownloadItem;
			}
		}
		// With null, nothing is removed from the lists. The call only sends start_flag 2 when
		// nothing was restored.
		removeDownloader(null);

	}

	/**
	 * Start downloading tasks: a new downloader is queued and starts as soon as fewer than
	 * maxConcurrent run
	 * 
	 * @param url
	 *            download url
	 * @param savePath
	 *            save path
	 */
	public Downloader obtainDownloader(String url, String savePath) {

		Downloader downloader = findDownloader(url);
		if (downloader == null) {
			// A new downloader uses one thread and a file size of -1 until its size is probed.
			downloader = new Downloader(url, savePath);
			// Adding the listener posts the current status (0 for a new downloader) to it through
			// the main-looper handler.
			downloader.addListener(new ManagerDownloadListener());
			allDownloaders.add(downloader);
			waitingQueue.add(downloader);
			// Callbacks get onStart when the downloader is queued, before it may actually start.
			// An already tracked URL gets no callback and is not queued again.
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onStart(downloader);
			}
			startNext();
		}
		return downloader;

	}

	
	/**
	 * Start the next download task
	 */
	private synchronized void startNext() {
		
		// Each call starts at most one downloader. For example, with 3 active and 2 waiting
		// nothing starts; after one completes, the next call starts the first waiting one.
		if (waitingQueue.size() > 0 && activeDownloaders.size() < maxConcurrent) {
			Downloader d = waitingQueue.removeFirst();
			activeDownloaders.add(d);
			d.start();
			
			Intent intent =  new Intent(context,DownloadService.class);
			intent.putExtra("start_flag", 1);
			context.startService(intent);
		}
		
	}
	
	/**
	 * Removes the currently active task
	 * 
	 * @param d
	 */
	private void removeDownloader(Downloader d) {
		if (activeDownloaders.contains(d)) {
			activeDownloaders.remove(d);
		}
		if (allDownloaders.contains(d)) {
			allDownloaders.remove(d);
		}
		if (waitingQueue.contains(d)) {
			waitingQueue.remove(d);
		}
		// Once no downloader is tracked at all, start_flag 2 is sent to DownloadService.
		if(allDownloaders.size()<1){
			Intent intent =  new Intent(context,DownloadService.class);
			intent.putExtra("start_flag", 2);
			context.startService(intent);
		}
	}


	/**
	 * 
	 * <code>ManagerCallback</code> the callback interface
	 * 
	 */
	public interface ManagerCallback {
		void onStart(Downloader downloader);

		void onComplete(Downloader downloader);
		void onError(Downloader downloader);
	}

	/**
	 * 
	 * The loading progress monitor class
	 * 
	 */
	class ManagerDownloadListener implements DownloadListener {

		@Override
		public void onReady(LoadInfo info) {
			DownloadLogger.log(info);
		}

		@Override
		public void onStarted(LoadInfo info) {
			DownloadLogger.log(info);
		}

		@Override
		public void onProgress(LoadInfo info) {
		}

		@Override
		public void onPause(Downloader downloader, LoadInfo info) {
			// A paused downloader stays in allDownloaders, so findDownloader still returns it, but
			// it no longer counts toward maxConcurrent.
			if (activeDownloaders.contains(downloader)) {
				activeDownloaders.remove(downloader);
			}
			startNext();
			DownloadLogger.log(info);
		}

		@Override
		public void onFinish(Downloader downloader, LoadInfo info) {
			removeDownloader(downloader);
			startNext();
			DownloadLogger.log(info);

		}


		@Override
		public void onError(Downloader downloader, LoadInfo info, int errorCode) {
			// The callbacks run before removal, so findDownloader can still return the downloader
			// for this URL while they run.
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onError(downloader);
			}
			removeDownloader(downloader);
			startNext();
		}

		@Override
		public void onComplete(Downloader downloader, LoadInfo info) {
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onComplete(downloader);
			}
			removeDownloader(downloader);
			startNext();
			DownloadLogger.log(info);
		}
		
	}
}
