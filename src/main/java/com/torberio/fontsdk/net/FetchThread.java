package com.torberio.fontsdk.net;

import com.torberio.fontsdk.http.HttpService;

import org.apache.http.HttpException;

/**
 * Runs one request off the calling thread: it tries the cache first and goes to the network only
 * on a miss.
 */
public class FetchThread extends Thread {

	CachedRequest provider;

	public FetchThread(CachedRequest provider) {
		this.provider = provider;
	}

	@Override
	public void run() {
		byte[] data = provider.readCache();
		if (data == null) {
			HttpService httpService = new HttpService(provider.getContext());
			try {
				if (provider.isUseGet()) {
					data = httpService.get(provider.url, provider.headers);
				} else {
					data = httpService.post(provider.url, provider.headers, provider.getBody());
				}
			} catch (HttpException e) {
				e.printStackTrace();
				provider.deliverError(e.getMessage());
				return;
			}
			// writeCache ignores null, so a failed fetch stores nothing.
			provider.writeCache(data);
		}
		provider.deliverBody(data);
	}

}
