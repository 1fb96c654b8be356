/*
 * Turns a Java interface into an HTTP JSON client through a dynamic proxy. Each call is packed as
 * a method name with named arguments and posted; the answer is decoded to the declared return type
 * or rethrown as a declared exception. Argument names come from ParameterName annotations, or else
 * argN by position. One shared Gson, which writes ByteBuffers as Base64 strings, handles every
 * value; decodeArgs and encodeException build the other side of the same format.
 */
package com.melrelix.livesdk.commons.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.nq.thriftcommon.annotaion.ParameterName;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.thrift.TException;
import org.apache.thrift.transport.TTransportException;

/**
 * Calls a live-server service interface over HTTP: each call is one POST of
 * {"method": name, "args": {parameter name: value}} as JSON, answered by {"result": value} or by
 * {"exception": {"type": class name, "fields": {...}}} for an exception the method declares.
 */
public class ServiceClient implements InvocationHandler {

	/**
	 * Registered for the type hierarchy, so ByteBuffer subclasses such as heap buffers use this
	 * adapter too.
	 */
	private static final Gson GSON = new GsonBuilder().registerTypeHierarchyAdapter(ByteBuffer.class,
			new TypeAdapter<ByteBuffer>() {
				@Override
				public void write(JsonWriter out, ByteBuffer value) throws IOException {
					if (value == null) {
						out.nullValue();
						return;
					}
					byte[] bytes = new byte[value.remaining()];
					// Copies only the remaining bytes through a duplicate, so the caller's buffer
					// position is left unchanged; a buffer at position 2 of limit 5 sends 3 bytes.
					value.duplicate().get(bytes);
					out.value(Base64.getEncoder().encodeToString(bytes));
				}

				@Override
				public ByteBuffer read(JsonReader in) throws IOException {
					if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
						in.nextNull();
						return null;
					}
					// The wrapped buffer starts at position 0 and spans all the decoded bytes.
					return ByteBuffer.wrap(Base64.getDecoder().decode(in.nextString()));
				}
			}).create();

	private final String url;

	private ServiceClient(String url) {
		this.url = url;
	}

	/** A client of iface that sends its calls to url. */
	public static <T> T create(Class<T> iface, String url) {
		// The proxy implements only iface; every call on it, including Object methods, reaches
		// invoke.
		return iface.cast(Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, new ServiceClient(url)));
	}

	public static Gson gson() {
		return GSON;
	}

	/** The arguments of a call to method, from its "args". */
	public static Object[] decodeArgs(Method method, JsonObject args) {
		// Each argument is looked up under the same name invoke writes and parsed to the
		// parameter's generic type; an absent name decodes as null.
		Object[] values = new Object[method.getParameterCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = GSON.fromJson(args.get(parameterName(method, i)), method.getGenericParameterTypes()[i]);
		}
		return values;
	}

	/** An exception's own public fields, the ones of the wire model. */
	public static JsonObject encodeException(Throwable e) {
		JsonObject fields = new JsonObject();
		for (Field f : e.getClass().getFields()) {
			// Only public instance fields declared on the exception's own class are sent, so
			// public fields inherited from superclasses are left out.
			if (f.getDeclaringClass() == e.getClass() && !Modifier.isStatic(f.getModifiers())) {
				try {
					fields.add(f.getName(), GSON.toJsonTree(f.get(e)));
				} catch (IllegalAccessException ignore) {
				}
			}
		}
		JsonObject exception = new JsonObject();
		exception.addProperty("type", e.getClass().getName());
		exception.add("fields", fields);
		return exception;
	}

	private static String parameterName(Method method, int index) {
		// The first ParameterName annotation wins; without one the position names the argument, so
		// the second parameter becomes arg1 and both sides must agree on parameter order.
		for (Annotation a : method.getParameterAnnotations()[index]) {
			if (a instanceof ParameterName) {
				return ((ParameterName) a).value();
			}
		}
		return "arg" + index;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Object methods such as hashCode and toString run on this handler instead of being sent.
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(this, args);
		}
		JsonObject call = new JsonObject();
		call.addProperty("method", method.getName());
		JsonObject named = new JsonObject();
		// args is null for a method with no parameters, which then sends an empty args object.
		for (int i = 0; args != null && i < args.length; i++) {
			named.add(parameterName(method, i), GSON.toJsonTree(args[i]));
		}
		call.add("args", named);
		JsonObject answer = post(call.toString());
		// An exception answer takes priority over any result in the same answer.
		if (answer.has("exception")) {
			throw decodeException(method, answer.getAsJsonObject("exception"));
		}
		// Void methods ignore the answer's result; otherwise a missing result decodes as null.
		return method.getReturnType() == void.class ? null
				: GSON.fromJson(answer.get("result"), method.getGenericReturnType());
	}

	/**
	 * Rebuilds only exceptions the method declares, matched by class name. The class needs a
	 * public no-argument constructor, and each sent field is set through a public field of the
	 * same name. A declared TException itself, or a type that is not declared, becomes a plain
	 * TException carrying the type name; reflection failures become a TException with the cause.
	 */
	private static Exception decodeException(Method method, JsonObject exception) throws TException {
		String type = exception.get("type").getAsString();
		for (Class<?> declared : method.getExceptionTypes()) {
			if (declared.getName().equals(type) && declared != TException.class) {
				Exception e;
				try {
					e = (Exception) declared.getConstructor().newInstance();
					for (String name : exception.getAsJsonObject("fields").keySet()) {
						Field f = declared.getField(name);
						f.set(e, GSON.fromJson(exception.getAsJsonObject("fields").get(name), f.getGenericType()));
					}
				} catch (ReflectiveOperationException ex) {
					throw new TException("cannot read " + type, ex);
				}
				return e;
			}
		}
		return new TException(type);
	}

	/**
	 * Opens one connection per call with a 10 s connect timeout and a 30 s read timeout. A status
	 * other than 200, an I/O error or a parse error becomes a TTransportException.
	 */
	private JsonObject post(String body) throws TTransportException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			// Turning output on makes HttpURLConnection send a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			if (conn.getResponseCode() != 200) {
				throw new TTransportException("HTTP " + conn.getResponseCode() + " from " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				// A body that is not a JSON object fails in parsing or in getAsJsonObject, and the
				// catch below wraps that as a transport error.
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (IOException | RuntimeException e) {
			throw new TTransportException(e);
		}
	}
}
