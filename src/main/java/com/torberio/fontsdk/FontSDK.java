/*
 * A process-wide singleton fetches font lists, merges them with fonts already saved on external
 * storage, and loads Typefaces on background threads. initialize must run first: it creates the
 * instance and stores the channel mark and font folder in static state that the list URLs and
 * local scans read later. loadTypeface downloads a zipped font into a .tmp file, extracts it to a
 * .dat path, builds a Typeface from that path, and posts the result to a main-looper handler, so
 * callbacks run on the UI thread. The static fontList is shared with FontSDKActivity, which
 * updates it with fonts returned from the store.
 */
package com.torberio.fontsdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.torberio.fontsdk.bean.FontBean;
import com.torberio.fontsdk.bean.FontParameter;
import com.torberio.fontsdk.callback.ActionCallback;
import com.torberio.fontsdk.callback.TypefaceCallback;
import com.torberio.fontsdk.net.FontListCallback;
import com.torberio.fontsdk.net.FontListRequest;
import com.torberio.fontsdk.util.ApiConfig;
import com.torberio.fontsdk.util.NetworkUtil;
import com.torberio.fontsdk.util.CacheKeyUtil;
import com.torberio.fontsdk.util.FontJsonParser;
import com.torberio.fontsdk.util.StorageUtil;
import com.torberio.fontsdk.util.ZipExtractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class FontSDK {

	/**
	 * Bound to the main looper so callbacks run on the UI thread. Message code 0 carries the map
	 * built in loadTypefaceForContent, with keys callback, typeface and fontid; code 1 carries an
	 * ActionCallback to run; other codes are ignored.
	 */
	static Handler handler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Map<String, Object> bundle = (Map<String, Object>) msg.obj;
				TypefaceCallback callback = (TypefaceCallback) bundle
						.get("callback");
				// With a null callback the loaded typeface is dropped and nothing is reported.
				if (callback != null) {
					Typeface typeface = (Typeface) bundle.get("typeface");
					String fontid = (String) bundle.get("fontid");
					callback.onTypefaceLoaded(fontid, typeface);
				}
				break;
			case 1:
				ActionCallback actionCallback = (ActionCallback) msg.obj;
				actionCallback.execute();
				break;
			default:
				break;
			}
		};
	};
	protected static final String TAG = FontSDK.class.getSimpleName();
	// 渠道号
	protected static String channelMark;
	
	private Typeface typeface = null;

	private Application application;

	/**
	 * Assigned only by initialize, so getInstance returns null before the first call, and each
	 * later call replaces it.
	 */
	private static FontSDK instance;

	/**
	 * Replaced wholesale by mergeWithLocalFonts; FontSDKActivity updates matching entries in place
	 * or appends new ones.
	 */
	protected static List<FontBean> fontList = new ArrayList<FontBean>();

	private FontParameter config;

	public Application getApplication() {
		return application;
	}

	public static FontSDK getInstance() {
		return instance;
	}

	/**
	 * Each call builds a new instance and overwrites the static channel mark. The constructor runs
	 * before the device id is read, so folders exist and the init event is reported even if that
	 * read fails.
	 */
	public static void initialize(Application application, String fontkey,
			FontParameter parameter) {
		instance = new FontSDK(application, fontkey, parameter);
		TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			AppConfig.imei = tm.getDeviceId();
		} catch (SecurityException e) {
			// without the phone-state permission the SDK runs with no device id
			e.printStackTrace();
		}
	}

	private FontSDK(Application application, String fontkey,
			FontParameter parameter) {
		channelMark = fontkey;
		this.application = application;
		// A null parameter falls back to a default FontParameter, so fontFolder is always read
		// from a real object.
		if (parameter == null) {
			parameter = new FontParameter();
		}
		config = parameter;

		// The folder is assigned before prepareDirectories runs, so that call and later local
		// scans use the configured path.
		AppConfig.fontFolder = parameter.fontFolder;
		AppConfig.prepareDirectories();

		EventReporter.reportEvent(application, "initsdk");
	}

	/**
	 * 将服务器端获取的字体列表与sdcard中已经下载的字体列表比较， 已经下载的字体使用sdcard中的字体信息
	 * 
	 * @param serverFonts
	 *            服务器获取的字体列表
	 * @return 经过合并后的字体列表
	 */
	public List<FontBean> mergeWithLocalFonts(List<FontBean> serverFonts) {
		// Local fonts come first, then each server font that is not already in the local list;
		// contains depends on FontBean.equals. Example: local [A] and server [A2, B], where A2
		// equals A, give [A, B], with A taken from disk. The result also replaces the shared
		// fontList.
		List<FontBean> fonts = new ArrayList<FontBean>();
		List<FontBean> localFonts = loadLocalFonts();
		fonts.addAll(localFonts);
		for (FontBean font : serverFonts) {
			if (!localFonts.contains(font)) {
				fonts.add(font);
			}
		}
		fontList.clear();
		fontList.addAll(fonts);
		return fonts;
	}
	
	/**
	 * 将服务器端获取的字体列表与sdcard中已经下载的字体列表部分元素进行换，
	 * 
	 * @param serverFonts
	 */
	public void replaceWithLocalFonts(List<FontBean> serverFonts) {
		// Works in place by font id, so the caller's list keeps its size and order. Example:
		// server [X, Y] with a local Y gives [X, local Y]. If two local fonts share an id, the one
		// scanned later wins.
		List<FontBean> localFonts = loadLocalFonts();
		Map<String, FontBean> map = new HashMap<String, FontBean>();
		for (FontBean ft : localFonts) {
			map.put(ft.getFontId(), ft);
		}
		for (int i = 0; i < serverFonts.size(); i++ ) {
			FontBean ft = serverFonts.get(i);
			if (map.containsKey(ft.getFontId())) {
				FontBean ft1 = map.get(ft.getFontId());
				serverFonts.set(i, ft1);
			}
		}
	}

	/**
	 * 获取sdcard中已经下载的字体列表
	 * 
	 * @return sdcard中已经下载的字体列表
	 */
	@SuppressWarnings("resource")
	public List<FontBean> loadLocalFonts() {

		// Returns an empty list when external storage is not writable, or when the folder is
		// missing, in which case it is created here.
		AppConfig.prepareDirectories();
		List<FontBean> localFonts = new ArrayList<FontBean>();
		if (StorageUtil.isExternalWritable()) {
			File folderFile = new File(AppConfig.fontFolder);
			if (!folderFile.exists()) {
				folderFile.mkdir();
			} else {
				FilenameFilter filter = new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return filename.endsWith(".meta");
					}
				};
				// Only the first line of each .meta file is parsed as font JSON. A font counts as
				// downloaded only if its zh or its en font file exists. An empty or unparseable
				// line is skipped, and an IOException on one file is logged while the scan goes
				// on.
				File[] files = folderFile.listFiles(filter);
				if (files != null) {
					for (File file : files) {
						BufferedReader br = null;
						try {
							br = new BufferedReader(new FileReader(file));
							String str = br.readLine();
							if (str != null) {
								FontBean fd = FontJsonParser.parseFont(str);
								if (fd != null) {
									File zhFile = new File(fd.getZhFontPath());
									File enFile = new File(fd.getEnFontPath());
									if(zhFile.exists()||enFile.exists()){
										fd.setDownloaded(true);
										localFonts.add(fd);
									}
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (br != null) {
								try {
									br.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
		return localFonts;
	}

	/**
	 * The listener is set before execute so results reach the caller's callback.
	 */
	private void requestFonts(FontListCallback callback, String url,
			boolean hasLocalFont) {
		
		FontListRequest request = new FontListRequest(application, url, true,
				hasLocalFont);
		request.setListener(callback);
		request.execute();
	}

	/**
	 * 获取热门字体
	 * 
	 * @param callback
	 *            回调接口
	 */
	public void fetchHotFonts(FontListCallback callback) {
		// Uses the channel mark stored by initialize. The hot and new requests differ only in the
		// type parameter, and both pass hasLocalFont false.
		String url = "http://cdn6.fontsdk.example/cdndata/sdkfontlist/sdkfontlist?"
                                  + "channel_mark=" + channelMark + "&type=hot";
		requestFonts(callback, url, false);
	}

	/**
	 * 获取新字体
	 * 
	 * @param callback
	 *            回调接口
	 */
	public void fetchNewFonts(FontListCallback callback) {
		String url = "http://cdn6.fontsdk.example/cdndata/sdkfontlist/sdkfontlist?"
                                  + "channel_mark=" + channelMark + "&type=new";
		requestFonts(callback, url, false);
	}

	/**
	 * 下载字体文件
	 * 
	 * @param callback
	 *            回调接口
	 * @param font
	 *            字体对象
	 */
	public void loadTypeface(TypefaceCallback callback, FontBean font) {
		// A null content selects the whole-font download keyed by the font's thumbnail path.
		loadTypefaceForContent(callback, font, null);
	}

	/**
	 * 下载字体文件
	 * 
	 * @param callback
	 *            回调接口
	 * @param font
	 *            字体对象
	 * @param content
	 *            字体对象显示内容
	 */
	private void loadTypefaceForContent(final TypefaceCallback callback,
			final FontBean font, final String content) {

		// Downloading and Typeface creation run off the main thread. A result is always posted,
		// Typeface.DEFAULT when the file is missing, empty or unreadable, so the callback fires
		// once per call even after a failed download.
		Thread thread = new Thread() {
			public void run() {
				Typeface typeface = null;
				if (content == null) {
					downloadFontFile(font);
				}else{
					downloadFontByContent(content,font);
				}
				String thumbnailPath;
				if (content == null) {
					thumbnailPath = font.getThumbnailPath();
				} else {
					// Must match the path downloadFontByContent writes: cacheFolder plus the key
					// generated from the font name joined to the content, plus ".dat". Example:
					// name "Kai" and content "hi" give the key of "Kaihi".
					thumbnailPath = AppConfig.cacheFolder
							+ CacheKeyUtil.generateKey(font.getFontName() + content)
							+ ".dat";
				}
				if (thumbnailPath == null || "".equals(thumbnailPath)) {

				} else {
					File file = new File(thumbnailPath);
					if (file != null && file.exists()) {
						// A zero-length file counts as absent: typeface stays null and DEFAULT is
						// used.
						if (file.length() != 0) {
							try {
								typeface = Typeface.createFromFile(thumbnailPath);
							} catch (Exception e) {
								e.printStackTrace();
								typeface = Typeface.DEFAULT;
							}
						}
					}
				}
				if (typeface == null)
					typeface = Typeface.DEFAULT;
				Message msg = new Message();
				Map<String, Object> bundle = new HashMap<String, Object>();

				bundle.put("callback", callback);
				bundle.put("typeface", typeface);
				bundle.put("fontid", font.getFontId());
				msg.obj = bundle;
				msg.what = 0;
				handler.sendMessage(msg);
			};
		};
		thread.start();

	}

	/**
	 * Skips the network when the target .dat already exists, so a cached font is not fetched
	 * again. A non-200 response or any exception leaves no .dat, and the caller falls back to the
	 * default typeface.
	 */
	private void downloadFontFile(FontBean font) {

		File file = new File(font.getThumbnailPath());
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (!file.exists()) {
		
			HttpClient client = null;
			HttpGet request = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				HttpParams httpParameters = new BasicHttpParams();
				// Connect and read timeouts are both 10 seconds.
				int timeoutConnection = 10000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 10000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				NetworkUtil.getNetworkType(application);
				ApiConfig.applyProxy(httpParameters);
				client = new DefaultHttpClient(httpParameters);
				request = new HttpGet(font.getThumbnailUrl());
				
				HttpResponse resp = client.execute(request);
				if (resp.getStatusLine().getStatusCode() == 200) {
					HttpEntity respEntity = resp.getEntity();
					if (respEntity != null) {
						byte[] buffer = new byte[8 * 1024];
						// The archive is written beside the target with .dat swapped for .tmp, for
						// example cache/abc.dat becomes cache/abc.tmp, and then extracted into the
						// .dat path.
						String zipFile = font.getThumbnailPath().replaceAll(".dat", ".tmp");
						File f = new File(zipFile);
						if (!f.exists()) {
							f.createNewFile();
						}
						fos = new FileOutputStream(zipFile);
						is = respEntity.getContent();
						int len;
						while ((len = is.read( buffer, 0, buffer.length )) != -1) {
							fos.write(buffer, 0, len);
							
						}
						// The stream is flushed and closed before extraction so the whole archive
						// is on disk when unzip reads it; closing it again in finally has no
						// effect.
						fos.flush();
						fos.close();
						ZipExtractor.unzip(zipFile, font.getThumbnailPath());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Cleanup aborts the request, closes both streams and shuts down the connection
				// manager. Each step ignores its own exception so the later steps still run.
				if (request != null) {
					try {
						request.abort();
					} catch (Exception ignore) {
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignore) {
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ignore) {
					}
				}
				if (client != null) {
					try {
						client.getConnectionManager().shutdown();
					} catch (Exception ignore) {
					}
				}
			}
		}
	}
	
	/**
	 * Runs only when the content-specific .dat is missing. It POSTs one form field, "param",
	 * holding JSON with the package name, font tag and content, then treats the response body as a
	 * zip to extract into the cache path.
	 */
	private void downloadFontByContent(final String content, FontBean font) {

		String thumbnailPath = AppConfig.cacheFolder
				+ CacheKeyUtil.generateKey(font.getFontName() + content) + ".dat";
		Log.e("thumbnail_path", thumbnailPath);
		File file = new File(thumbnailPath);
		if (!file.exists()) {
			File dir = file.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
		String url = "GET_FONTS_URL";
		HttpClient client = null;
		HttpPost request = null;
		InputStream is = null;
		try {
			client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			// Connect timeout is 5 seconds and read timeout 35 seconds.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 35*1000);
			ApiConfig.applyProxy(params);
			request = new HttpPost(url);
			
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();

			JSONObject obj = new JSONObject();
			obj.put("packageName", "wenzisuoping");
			obj.put("fTag", font.getFontTag());
			// Every '%' is removed from the content before it is sent.
			obj.put("content", content.replace("%", ""));
			pairs.add(new BasicNameValuePair("param",obj.toString()));
			request.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
			HttpResponse resp = client.execute(request);
			if (resp.getStatusLine().getStatusCode() == 200) {
				HttpEntity respEntity = resp.getEntity();
				if (respEntity != null) {
					byte[] buffer = new byte[8 * 1024];
					String zipFile = thumbnailPath.replaceAll(".dat", ".tmp");
					File f = new File(zipFile);
					if (!f.exists()) {
						f.createNewFile();
					}
					FileOutputStream fos = new FileOutputStream(zipFile);
					is = respEntity.getContent();
					int len;
					while ((len = is.read( buffer, 0, buffer.length )) != -1) {
						fos.write(buffer, 0, len);
						fos.flush();
					}
					fos.close();
					ZipExtractor.unzip(zipFile, thumbnailPath);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (request != null) {
				try {
					request.abort();
				} catch (Exception ignore) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignore) {
				}
			}
			if (client != null) {
				try {
					client.getConnectionManager().shutdown();
				} catch (Exception ignore) {
				}
			}
		}
	  }
	}

	/**
	 * Receives the parsed font when the store returns one, or onError with an empty message on
	 * cancel or bad data.
	 */
	public interface ResultListener {
		public void onFontResult(FontBean font);
		public void onError(String error);
	}

}
