/*
 * Stand-in for the live server, which can't be had here. It serves TLauncherService and
 * TWeatherService on 127.0.0.1 (POST /launcher and /weather, the JSON that the live SDK's
 * ServiceClient sends) from the data a run gives it: hot words, weather per city (the city at a
 * place when none is named), virtual folders,
 * the newest version's MD5, related apps per app type, category apps, and files such as icons
 * (GET /files/NAME). It keeps the events it is sent. useAsServer points the SDK's setting at it.
 */
package standin;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrelix.livesdk.commons.net.ServiceClient;
import com.nq.interfaces.launcher.TAppResource;
import com.nq.interfaces.launcher.TAssociateResp;
import com.nq.interfaces.launcher.TClassFolderAppListReq;
import com.nq.interfaces.launcher.TClassFolderAppListResp;
import com.nq.interfaces.launcher.TLauncherException;
import com.nq.interfaces.launcher.TLauncherService;
import com.nq.interfaces.launcher.TLogUploadRequest;
import com.nq.interfaces.launcher.TNewVersionReq;
import com.nq.interfaces.launcher.TNewVersionResp;
import com.nq.interfaces.launcher.TSearchHotWordReq;
import com.nq.interfaces.launcher.TSearchHotWordResp;
import com.nq.interfaces.launcher.TVirtualFolder;
import com.nq.interfaces.launcher.TVirtualFolderAppResp;
import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.interfaces.weather.TCity;
import com.nq.interfaces.weather.TWeather;
import com.nq.interfaces.weather.TWeatherException;
import com.nq.interfaces.weather.TWeatherService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each POST body is a JSON object holding a method name and its args. dispatch finds that name
 * among the interface's public methods, where the last match wins, and decodes the args with
 * ServiceClient. It invokes the method on this object and answers 200 with the result, or with an
 * encoded exception when the method throws. Any other failure, such as a bad body or an unknown
 * name, gets a bare 400. The public collections are concurrent, so a test can fill and read them
 * while the server thread answers. The server binds a free port at construction and runs until
 * stop. getWeather without a city id looks one up through getCity, whose key rounds to one
 * decimal, so 39.94,116.36 reads "39.9,116.4".
 */
public class LiveServer implements TLauncherService.Iface, TWeatherService.Iface {

	public final List<String> hotWords = new CopyOnWriteArrayList<>();
	public final Map<String, TWeather> weatherByCity = new ConcurrentHashMap<>();
	public final List<TVirtualFolder> folders = new CopyOnWriteArrayList<>();
	/** app type of each package, and the related apps of each type */
	public final Map<String, String> appTypes = new ConcurrentHashMap<>();
	public final Map<String, List<TAppResource>> relatedByType = new ConcurrentHashMap<>();
	public final Map<Integer, List<TAppResource>> categoryApps = new ConcurrentHashMap<>();
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** the city at a place, keyed "lat,lon" with one decimal */
	public final Map<String, TCity> cityAt = new ConcurrentHashMap<>();
	/** the events received, one JSON array a line: [time, type, eventId, resourceId, value, extra] */
	public final List<String> events = new CopyOnWriteArrayList<>();
	public volatile String newestMd5;

	private final HttpServer server;

	public LiveServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/launcher", ex -> dispatch(ex, TLauncherService.Iface.class));
		server.createContext("/weather", ex -> dispatch(ex, TWeatherService.Iface.class));
		server.createContext("/files/", ex -> {
			byte[] body = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
			ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				ex.getResponseBody().write(body);
			}
			ex.close();
		});
		server.start();
	}

	/** http://127.0.0.1:PORT/ */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The setting that sends the live SDK's calls here. */
	public void useAsServer(Context context) {
		context.getSharedPreferences("livesdk", Context.MODE_PRIVATE).edit().putString("server_url", url()).commit();
	}

	public void stop() {
		server.stop(0);
	}

	/** the event ids received so far */
	public List<String> eventIds() {
		List<String> ids = new ArrayList<>();
		for (String line : events) {
			ids.add(JsonParser.parseString(line).getAsJsonArray().get(2).getAsString());
		}
		return ids;
	}

	private void dispatch(HttpExchange ex, Class<?> iface) throws IOException {
		JsonObject answer = new JsonObject();
		try {
			JsonObject call = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
			Method method = null;
			for (Method m : iface.getMethods()) {
				if (m.getName().equals(call.get("method").getAsString())) {
					method = m;
				}
			}
			Object result = method.invoke(this, ServiceClient.decodeArgs(method, call.getAsJsonObject("args")));
			answer.add("result", ServiceClient.gson().toJsonTree(result));
		} catch (InvocationTargetException e) {
			answer.add("exception", ServiceClient.encodeException(e.getCause()));
		} catch (Exception e) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	@Override
	public TSearchHotWordResp getSearchHotWord(TUserInfo userInfo, TSearchHotWordReq req) {
		TSearchHotWordResp resp = new TSearchHotWordResp();
		resp.setHotWords(new ArrayList<>(hotWords));
		resp.setLastUpdateTime(System.currentTimeMillis());
		return resp;
	}

	@Override
	public TNewVersionResp checkNewVersion(TUserInfo userInfo, TNewVersionReq req) {
		TNewVersionResp resp = new TNewVersionResp();
		resp.setHasNewVersion(newestMd5 != null && !newestMd5.equals(req.getMd5()) ? 1 : 0);
		resp.setNewFileMd5(newestMd5);
		return resp;
	}

	@Override
	public TVirtualFolderAppResp getVirtualFolderApps(TUserInfo userInfo) {
		TVirtualFolderAppResp resp = new TVirtualFolderAppResp();
		resp.setVirtualFolderResources(new ArrayList<>(folders));
		return resp;
	}

	@Override
	public TAssociateResp getAssociateApps(TUserInfo userInfo, String packageName) {
		TAssociateResp resp = new TAssociateResp();
		Map<String, List<TAppResource>> related = new HashMap<>();
		String type = appTypes.get(packageName);
		if (type != null && relatedByType.containsKey(type)) {
			related.put(type, relatedByType.get(type));
		}
		resp.setRelatedApps(related);
		return resp;
	}

	@Override
	public TClassFolderAppListResp getClassFolderAppList(TUserInfo userInfo, TClassFolderAppListReq req) {
		TClassFolderAppListResp resp = new TClassFolderAppListResp();
		Map<Integer, List<TAppResource>> lists = new HashMap<>();
		for (Integer id : req.getLqAppTypeIds()) {
			lists.put(id, categoryApps.getOrDefault(id, Collections.emptyList()));
		}
		resp.setClassFolderAppList(lists);
		return resp;
	}

	@Override
	public void uploadLog(TUserInfo userInfo, TLogUploadRequest req) throws TLauncherException {
		if (!"event".equals(req.getLogType())) {
			TLauncherException e = new TLauncherException();
			e.setErrorCode("bad_log_type");
			throw e;
		}
		for (String line : new String(req.getByteStream(), StandardCharsets.UTF_8).split("\n")) {
			if (!line.isEmpty()) {
				events.add(line);
			}
		}
	}

	@Override
	public List<TCity> getCities(TUserInfo userInfo, String keyword) {
		List<TCity> cities = new ArrayList<>();
		for (TWeather weather : weatherByCity.values()) {
			if (weather.getCity().getCityName().toLowerCase().contains(keyword.toLowerCase())) {
				cities.add(weather.getCity());
			}
		}
		return cities;
	}

	@Override
	public TCity getCity(TUserInfo userInfo, double lat, double lon) throws TWeatherException {
		TCity city = cityAt.get(String.format(java.util.Locale.ROOT, "%.1f,%.1f", lat, lon));
		if (city == null) {
			throw notFound("no city at " + lat + "," + lon);
		}
		return city;
	}

	@Override
	public TWeather getWeather(TUserInfo userInfo, String cityId, double lat, double lon, int days, int hours)
			throws TWeatherException {
		if (cityId == null) {
			cityId = getCity(userInfo, lat, lon).getCityId();
		}
		TWeather weather = weatherByCity.get(cityId);
		if (weather == null) {
			throw notFound("no weather for city " + cityId);
		}
		return weather;
	}

	private static TWeatherException notFound(String desc) {
		TWeatherException e = new TWeatherException();
		e.setErrorCode("not_found");
		e.setErrorDesc(desc);
		return e;
	}
}
