/*
 * Base class for a request that serves its body from a timestamped cache file or fetches it over
 * HTTP on a FetchThread, then reports back through a Handler. execute starts the thread. The
 * thread calls readCache, falls back to HttpService and writeCache, then calls deliverBody or
 * deliverError. Those run the subclass's onResponse or onError before posting message 0 or 1. The
 * handler then hands result or error to the ResultListener on the thread that created the request.
 * Subclasses set url, context, headers and the cache name and duration before execute.
 */
package com.torberio.fontsdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torberio.fontsdk.AppConfig;
import com.torberio.fontsdk.util.ByteConverter;
import com.torberio.fontsdk.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

public abstract class CachedRequest {

	private ResultListener listener;
	public String url;
	protected String cacheFileName = "catch.dat";
	/**
	 * One day in milliseconds: 86400 * 1000 = 86,400,000, which fits in an int before widening.
	 */
	protected long cacheDuration = 86400 * 1000;
	public Object result;
	public String error;
	public HashMap<String, String> headers;
	public Context context;
	private byte[] body;
	private boolean useGet;
	private boolean cacheEnabled = true;

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * When NetworkUtil reports no network (-1), the age check in readCache is switched off for
	 * this request; nothing here sets it back to true.
	 */
	public void execute() {
		if (NetworkUtil.getNetworkType(context) == -1) {
			cacheEnabled = false;
		}
		FetchThread thread = new FetchThread(this);
		thread.start();
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs the request, which must have one; the listener runs on that thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (listener != null) {
				switch (msg.what) {
				case 0:
					listener.onSuccess(result);
					break;

				case 1:
					listener.onFailure(error);
					break;
				}
			}

		}
	};

	/**
	 * onResponse runs on the fetch thread before the message is posted, so result is already set
	 * when onSuccess reads it; a body that onResponse could not parse goes to onFailure.
	 */
	public void deliverBody(byte[] data) {
		onResponse(data);
		if (listener != null) {
			handler.sendEmptyMessage(error == null ? 0 : 1);
		}
	}

	public void deliverError(String err) {
		onError(err);
		if (listener != null) {
			handler.sendEmptyMessage(1);
		}
	}

	public abstract void onResponse(byte[] body);

	public abstract void onError(String err);

	public boolean isUseGet() {
		return useGet;
	}

	public void setUseGet(boolean get) {
		this.useGet = get;
	}

	public Context getContext() {
		return context;
	}

	public byte[] getBody() {
		return body;
	}

	public byte[] readCache() {
		byte[] data = null;
		File cachefile = new File(AppConfig.cacheDir + cacheFileName);
		if (cachefile.exists()) {
			FileInputStream in = null;
			try {
				in = new FileInputStream(cachefile);
				// the cache file starts with an 8-byte write timestamp
				byte[] b = new byte[8];
				in.read(b);
				long time = ByteConverter.bytesToLong(b);
				// without network the cache is used regardless of its age
				if (!cacheEnabled || cacheDuration + time > System.currentTimeMillis()) {
					// The data size is the file length minus the 8-byte header, so a 108-byte file
					// gives 100 data bytes.
					data = new byte[(int) cachefile.length() - 8];
					int dataRead = 0;
					while (dataRead < data.length) {
						int read = in.read(data, dataRead, data.length - dataRead);
						if (read < 0) {
							break;
						} else {
							dataRead += read;
						}
					}
					if (dataRead != data.length) {
						throw (new IOException("Could not completely read file "));
					}
				}
			} catch (Exception e1) {
				// A cache that could not be read is deleted, and the network is asked instead.
				data = null;
				this.invalidateCache();
				e1.printStackTrace();
			} finally {
				if (null != in)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		return data;
	}

	/**
	 * Writes the current time as 8 bytes followed by data, the layout readCache expects; null data
	 * leaves the existing file untouched.
	 */
	public void writeCache(byte[] data) {
		if (data != null) {
			File cachefile = new File(AppConfig.cacheDir + cacheFileName);
			cachefile.deleteOnExit();
			FileOutputStream out = null;
			try {
				cachefile.createNewFile();
				out = new FileOutputStream(cachefile);
				long time = System.currentTimeMillis();
				ByteBuffer buffer = ByteBuffer.allocate(data.length + 8);
				byte[] timeb = ByteConverter.longToBytes(time);
				buffer.put(timeb);
				buffer.put(data);
				byte[] dataall = buffer.array();
				out.write(dataall);
				out.flush();
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if (null != out) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Deletes the cache file, so the next request goes to the network.
	 */
	public void invalidateCache() {
		File cachefile = new File(AppConfig.cacheDir + cacheFileName);
		cachefile.delete();
	}

}
