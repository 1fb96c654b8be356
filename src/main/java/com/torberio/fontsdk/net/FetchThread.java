/*
 * Runs one CachedRequest off the calling thread. It uses the cached body if readCache returns one;
 * otherwise it fetches by GET or POST and caches the result. It then delivers the body or the HTTP
 * error message.
 */
package com.torberio.fontsdk.net;

import com.torberio.fontsdk.http.HttpService;

import org.apache.http.HttpException;

public class FetchThread extends Thread {

	CachedRequest request;

	public FetchThread(CachedRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		byte[] data = request.readCache();
		if (data == null) {
			HttpService httpService = new HttpService(request.getContext());
			try {
				if (request.isUseGet()) {
					data = httpService.get(request.url, request.headers);
				} else {
					data = httpService.post(request.url, request.headers, request.getBody());
				}
			} catch (HttpException e) {
				e.printStackTrace();
				request.deliverError(e.getMessage());
				return;
			}
			request.writeCache(data);
		}
		request.deliverBody(data);
	}

}
