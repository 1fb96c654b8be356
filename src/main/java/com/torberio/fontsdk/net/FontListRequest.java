/*
 * Fetches a font list, parsing the string under the response's JSON data key into FontBean objects
 * with FontBean.parseList. The raw response is cached for a day under a file name derived from the
 * url. A response that fails to parse sets error and deletes the cache, so the next call fetches
 * again.
 */
package com.torberio.fontsdk.net;

import android.content.Context;

import com.torberio.fontsdk.bean.FontBean;
import com.torberio.fontsdk.util.CacheKeyUtil;

import java.util.List;

import org.json.JSONObject;

public class FontListRequest extends CachedRequest {

	private boolean useLocalFont = false;

	public FontListRequest(Context ctx, String url, boolean isget, boolean useLocal) {
		context = ctx;
		this.url = url;
		useLocalFont = useLocal;
		setUseGet(isget);
		setCache(CacheKeyUtil.cacheKey(url) + "fontlist.dat", 86400000L);
	}

	@Override
	public void onResponse(byte[] body) {
		try {
			String responseString = new String(body, "UTF-8");
			String datapart = new JSONObject(responseString).getString("data");
			List<FontBean> list = FontBean.parseList(datapart, useLocalFont);
			result = list;
		} catch (Exception e) {
			e.printStackTrace();
			onError(e.toString());
			// deliverBody then posts the failure message.
			invalidateCache();
		}
	}

	@Override
	public void onError(String err) {
		error = err;
	}

	public void setCache(String name, long time) {
		cacheFileName = name;
		cacheDuration = time;
	}
}
