/*
 * Stand-in for the app's backend host (cyvotiaHost), for local runs and tests: a JDK HttpServer on
 * localhost serving the live configuration, feeds, images and media from a data folder, the two
 * analytics session URLs, a login URL, a message URL and an AdUpon banner page.
 */
package com.cyvotia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BackendServer {

	/** A message posted to /message; picture is null when none was posted. */
	public static class Message {
		public final String text;
		public final byte[] picture;

		Message(String text, byte[] picture) {
			this.text = text;
			this.picture = picture;
		}
	}

	/** Must match the secret UrlSessionTransport uses for the request key. */
	private static final String SESSION_SECRET = "SESSION_SECRET_PLACEHOLDER";

	public final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());

	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private final File dataDir;
	private final HttpServer server;

	public BackendServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					route(exchange);
				} finally {
					exchange.close();
				}
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Number of requests to the path that were answered with 200. */
	public synchronized int getRequestCount(String path) {
		Integer count = counts.get(path);
		return count == null ? 0 : count;
	}

	private void route(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		boolean post = "POST".equals(exchange.getRequestMethod());

		if (path.equals("/analytics/log_application_new_user") || path.equals("/analytics/log_application_session")) {
			Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
			String key = md5Hex(SESSION_SECRET + query.get("udid") + query.get("app"));
			if (key.equals(query.get("k"))) {
				send(exchange, path, 200, "text/plain", "OK".getBytes("UTF-8"));
			} else {
				send(exchange, path, 403, "text/plain", "Forbidden".getBytes("UTF-8"));
			}
		} else if (post && path.equals("/login")) {
			Map<String, String> form = parseForm(readBody(exchange));
			Properties users = new Properties();
			InputStream in = new FileInputStream(new File(dataDir, "users.properties"));
			try {
				users.load(in);
			} finally {
				in.close();
			}
			String password = users.getProperty(String.valueOf(form.get("username")));
			boolean ok = password != null && password.equals(form.get("password"));
			send(exchange, path, 200, "application/json", ("{\"authenticated\": " + ok + "}").getBytes("UTF-8"));
		} else if (post && path.equals("/message")) {
			Map<String, String> form = parseForm(readBody(exchange));
			String text = form.get("text");
			if (text == null || text.length() == 0) {
				send(exchange, path, 400, "text/plain", "Missing text".getBytes("UTF-8"));
				return;
			}
			String picture = form.get("picture");
			byte[] bytes = picture == null || picture.length() == 0 ? null : Base64.getMimeDecoder().decode(picture);
			messages.add(new Message(text, bytes));
			send(exchange, path, 200, "text/plain", "Message received".getBytes("UTF-8"));
		} else if (path.startsWith("/adupon/")) {
			String html = "<html><body style=\"margin:0;background:#FFD54F;text-align:center\">"
					+ "<b>CyvoTia banner ad</b></body></html>";
			send(exchange, path, 200, "text/html", html.getBytes("UTF-8"));
		} else if (!post && !path.contains("..") && (path.startsWith("/config/") || path.startsWith("/feeds/")
				|| path.startsWith("/images/") || path.startsWith("/media/"))) {
			File file = new File(dataDir, path.substring(1));
			if (file.isFile()) {
				send(exchange, path, 200, contentType(path), readAll(new FileInputStream(file)));
			} else {
				send(exchange, path, 404, "text/plain", "Not found".getBytes("UTF-8"));
			}
		} else {
			send(exchange, path, 404, "text/plain", "Not found".getBytes("UTF-8"));
		}
	}

	private void send(HttpExchange exchange, String path, int status, String type, byte[] body) throws IOException {
		if (status == 200) {
			synchronized (this) {
				counts.put(path, getRequestCount(path) + 1);
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String contentType(String path) {
		if (path.endsWith(".json")) return "application/json";
		if (path.endsWith(".xml")) return "text/xml; charset=UTF-8";
		if (path.endsWith(".png")) return "image/png";
		if (path.endsWith(".mp3")) return "audio/mpeg";
		if (path.endsWith(".mp4")) return "video/mp4";
		return "application/octet-stream";
	}

	private static String readBody(HttpExchange exchange) throws IOException {
		return new String(readAll(exchange.getRequestBody()), "ISO-8859-1");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Decodes an application/x-www-form-urlencoded string (also a raw query). */
	private static Map<String, String> parseForm(String encoded) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (encoded == null) {
			return fields;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	/** Upper-case MD5 hex, as UrlSessionTransport computes the request key. */
	private static String md5Hex(String input) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
			return String.format("%032X", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
