/*
 * Performs blocking HTTP GET and POST calls with Apache HttpClient and returns the response body
 * as bytes. Both methods read the network type, timeouts and buffer size from ApiConfig, add a
 * proxy for network types 3 and 4, and turn off automatic redirects so they can follow 301/302
 * themselves by recursion. Each call builds a fresh client and shuts it down when done. Timeouts
 * and I/O errors come back as HttpException, so a caller such as FetchThread handles one exception
 * type.
 */
package com.torberio.fontsdk.http;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;

import com.torberio.fontsdk.util.ApiConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpService {

	/**
	 * Read only on older platforms, where the proxy host and port come from android.net.Proxy with
	 * this context.
	 */
	private Context context;

	public HttpService(Context ctx) {
		context = ctx;
	}

	/**
	 * Returns the response body only for status 200, and follows 301/302 by calling itself again.
	 * Any other status gives null. Throws HttpException when ApiConfig.networkType is -1, or when an
	 * I/O or timeout error occurs.
	 */
	public byte[] post(String url, HashMap<String, String> headers, byte[] body) throws HttpException {
		if (ApiConfig.networkType == -1) {
			throw new HttpException("Http NoAvailable");
		}
		byte[] ret = null;
		HttpClient client = null;
		try {
			String redirectURL = null;
			HttpPost post = new HttpPost(url);
			HttpParams httpParameters = new BasicHttpParams();
			// A proxy is applied only when networkType is 3 or 4.
			if (ApiConfig.networkType == 3 || ApiConfig.networkType == 4) {
				String proxyHost;
				// Port 80 is kept when the system property is missing or not a number, since
				// Integer.parseInt then throws NumberFormatException, which is only printed.
				int proxyPort = 80;
				// From Honeycomb MR2 on, the proxy comes from the http.proxyHost and
				// http.proxyPort system properties; before that, it comes from android.net.Proxy.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					proxyHost = System.getProperties().getProperty("http.proxyHost");
					try {
						proxyPort = Integer.parseInt(System.getProperties().getProperty("http.proxyPort"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					proxyHost = Proxy.getHost(context);
					proxyPort = Proxy.getPort(context);
				}
				// With no proxy host found, the request goes direct even on network types 3 and 4.
				if (proxyHost != null) {
					HttpHost httpProxy = new HttpHost(proxyHost, proxyPort);
					httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpProxy);
				}
			}
			// The connect and read timeouts and the socket buffer size all come from ApiConfig; a
			// read that exceeds readTimeout surfaces as SocketTimeoutException.
			HttpConnectionParams.setConnectionTimeout(httpParameters, ApiConfig.connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParameters, ApiConfig.readTimeout);
			HttpConnectionParams.setSocketBufferSize(httpParameters, ApiConfig.bufferSize);
			// Automatic redirects are off so that the 301/302 branch below sees the redirect and
			// repeats the request itself.
			HttpClientParams.setRedirecting(httpParameters, false);
			client = new DefaultHttpClient(httpParameters);
			// Each entry in the header map becomes one request header; a null or empty map adds
			// none.
			if (headers != null && headers.size() > 0) {
				Iterator<String> iters = headers.keySet().iterator();
				while (iters.hasNext()) {
					String key = iters.next();
					String value = headers.get(key);
					post.addHeader(key, value);
				}
			}
			// A null body sends the POST with no entity.
			if (body != null) {
				post.setEntity(new ByteArrayEntity(body));
			}
			HttpContext localcontext = new BasicHttpContext();
			HttpResponse httpResp = client.execute(post, localcontext);
			if (httpResp != null) {
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					HttpEntity respEntity = httpResp.getEntity();
					if (respEntity != null) {
						ret = EntityUtils.toByteArray(respEntity);
					}
				} else if (httpResp.getStatusLine().getStatusCode() == 302 || httpResp.getStatusLine().getStatusCode() == 301) {
					// The target is the first location header, and the same headers and body are
					// sent again; each hop is another recursive call with its own client.
					redirectURL = httpResp.getHeaders("location")[0].getValue();
					ret = this.post(redirectURL, headers, body);
				}
			}
		} catch (SocketTimeoutException ste) {
			// Timeouts are rethrown without printing the stack trace, unlike the other I/O errors
			// below.
			throw new HttpException(ste.getMessage());
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new HttpException(ioe.getMessage());
		} finally {
			// Each call owns its client, so shutting down its connection manager here releases the
			// connections whether the call returned, redirected or threw.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return ret;
	}

	/**
	 * Follows the same flow as post but sends no body: status 200 returns the bytes, 301/302
	 * recurse with the same headers, and other statuses return null.
	 */
	public byte[] get(String url, HashMap<String, String> headers) throws HttpException {
		if (ApiConfig.networkType == -1) {
			throw new HttpException("Http NoAvailable");
		}
		byte[] ret = null;
		HttpClient client = null;
		try {
			String redirectURL = null;
			HttpParams httpParameters = new BasicHttpParams();
			if (ApiConfig.networkType == 3 || ApiConfig.networkType == 4) {
				String proxyHost;
				int proxyPort = 80;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
					proxyHost = System.getProperties().getProperty("http.proxyHost");
					try {
						proxyPort = Integer.parseInt(System.getProperties().getProperty("http.proxyPort"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					proxyHost = Proxy.getHost(context);
					proxyPort = Proxy.getPort(context);
				}
				if (proxyHost != null) {
					HttpHost httpProxy = new HttpHost(proxyHost, proxyPort);
					httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpProxy);
				}
			}
			HttpConnectionParams.setConnectionTimeout(httpParameters, ApiConfig.connectTimeout);
			HttpConnectionParams.setSoTimeout(httpParameters, ApiConfig.readTimeout);
			HttpConnectionParams.setSocketBufferSize(httpParameters, ApiConfig.bufferSize);
			HttpClientParams.setRedirecting(httpParameters, false);
			client = new DefaultHttpClient(httpParameters);
			HttpGet get = new HttpGet(url);
			if (headers != null && headers.size() > 0) {
				Iterator<String> iters = headers.keySet().iterator();
				while (iters.hasNext()) {
					String key = iters.next();
					String value = headers.get(key);
					get.addHeader(key, value);
				}
			}
			HttpContext localcontext = new BasicHttpContext();
			HttpResponse httpResp = client.execute(get, localcontext);
			if (httpResp != null) {
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					HttpEntity respEntity = httpResp.getEntity();
					if (respEntity != null) {
						ret = EntityUtils.toByteArray(respEntity);
					}
				} else if (httpResp.getStatusLine().getStatusCode() == 302 || httpResp.getStatusLine().getStatusCode() == 301) {
					redirectURL = httpResp.getHeaders("location")[0].getValue();
					ret = this.get(redirectURL, headers);
				}
			}
		} catch (SocketTimeoutException ste) {
			throw new HttpException(ste.getMessage());
		} catch (IOException ioe) {
			// Unlike post, this rethrows I/O errors without printing the stack trace.
			throw new HttpException(ioe.getMessage());
		} finally {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return ret;
	}
}
