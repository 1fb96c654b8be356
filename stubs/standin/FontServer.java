/*
 * Stand-in for the font server, which can't be had here. It serves on 127.0.0.1, as the HTTP proxy
 * of the font SDK's requests (useAsProxy sets http.proxyHost / http.proxyPort), whatever host
 * their URLs name:
 *   /cdndata/sdkfontlist/sdkfontlist?type=hot|new  {"data": [font, ...]} built from the font files
 *                                                   it is given: hot by downloads, new by file time
 *   /fonts/ID.zip, /thumbs/ID.zip                   a zip holding the font file
 *   /files/NAME                                     the font file itself
 * Files honour "Range: bytes=a-b". setSendLength(false) answers without a Content-Length.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FontServer {

	public static final String HOST = "http://cdn6.fontsdk.example";

	private final Map<String, File> fonts = new LinkedHashMap<>();
	private final Map<String, AtomicInteger> downloads = new ConcurrentHashMap<>();
	private final List<String> requests = new ArrayList<>();
	private final HttpServer server;
	private volatile boolean sendLength = true;

	/** Each font is listed under its file name without the extension as id and name. */
	public FontServer(File... fontFiles) throws IOException {
		for (File f : fontFiles) {
			String id = f.getName().replaceFirst("\\.[^.]*$", "");
			fonts.put(id, f);
			downloads.put(id, new AtomicInteger());
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The setting that sends the SDK's HTTP through this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	public void setSendLength(boolean sendLength) {
		this.sendLength = sendLength;
	}

	/** the request lines seen, such as "GET /fonts/a.zip 0-99" (with the range asked for) */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String range = ex.getRequestHeaders().getFirst("Range");
		synchronized (this) {
			requests.add(ex.getRequestMethod() + " " + path + (range == null ? "" : " " + range.substring(6)));
		}
		try {
			Matcher m = Pattern.compile("/(fonts|thumbs)/(.+)\\.zip|/files/(.+)").matcher(path);
			if (path.equals("/cdndata/sdkfontlist/sdkfontlist")) {
				send(ex, fontList(String.valueOf(ex.getRequestURI().getQuery()).contains("type=new")), null);
			} else if (m.matches() && m.group(2) != null && fonts.containsKey(m.group(2))) {
				downloads.get(m.group(2)).incrementAndGet();
				send(ex, zip(fonts.get(m.group(2))), range);
			} else if (m.matches() && m.group(3) != null && fonts.containsKey(m.group(3).replaceFirst("\\.[^.]*$", ""))) {
				send(ex, Files.readAllBytes(fonts.get(m.group(3).replaceFirst("\\.[^.]*$", "")).toPath()), range);
			} else {
				ex.sendResponseHeaders(404, -1);
			}
		} finally {
			ex.close();
		}
	}

	private byte[] fontList(boolean newest) {
		List<String> ids = new ArrayList<>(fonts.keySet());
		ids.sort(newest ? Comparator.comparingLong((String id) -> -fonts.get(id).lastModified())
				: Comparator.comparingInt((String id) -> -downloads.get(id).get()));
		StringBuilder json = new StringBuilder("{\"data\":[");
		for (String id : ids) {
			if (json.charAt(json.length() - 1) == '}') {
				json.append(',');
			}
			json.append(String.format("{\"fontId\":\"%s\",\"fontName\":\"%s\",\"author\":\"stand-in\",\"version\":\"1\","
					+ "\"size\":%d,\"downloadCount\":%d,\"iconUrl\":\"%s/icons/%s.png\",\"fontUrl\":\"%s/fonts/%s.zip\","
					+ "\"thumbnailUrl\":\"%s/thumbs/%s.zip\",\"previewUrls\":[\"%s/previews/%s.jpg\"],\"fontTag\":\"%s\"}",
					id, id, fonts.get(id).length(), downloads.get(id).get(), HOST, id, HOST, id, HOST, id, HOST, id, id));
		}
		return json.append("]}").toString().getBytes();
	}

	private static byte[] zip(File font) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(font.getName()));
			zip.write(Files.readAllBytes(font.toPath()));
		}
		return bytes.toByteArray();
	}

	private void send(HttpExchange ex, byte[] body, String range) throws IOException {
		int from = 0;
		int to = body.length - 1;
		int status = 200;
		// Only "bytes=a-b" and "bytes=a-" are read. A suffix range such as "bytes=-500", which
		// HTTP defines as the last 500 bytes, gets a full 200 answer here, and so does a request
		// for several ranges.
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
		if (m != null && m.matches()) {
			from = Integer.parseInt(m.group(1));
			if (!m.group(2).isEmpty()) {
				to = Math.min(to, Integer.parseInt(m.group(2)));
			}
			status = 206;
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
		}
		int length = Math.max(0, to - from + 1);
		// With sendLength off, the 0 makes the JDK server send the body chunked. The bytes stay
		// the same, but no Content-Length header is sent.
		ex.sendResponseHeaders(status, sendLength ? length : 0);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body, from, length);
		}
	}
}
