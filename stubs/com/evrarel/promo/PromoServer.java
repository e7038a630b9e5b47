/*
 * STAND-IN for the promo server at http://apps.example/servlet/promo, which can't be had.
 * Serves catalogue.json (next to this file) for action=promo_app_list, the icons in icons/ at
 * /promo/icons/NAME, a plain detail page at /promo/app/ID, and records every
 * action=promo_app_download report (in memory in reports, one line each in the log file).
 * Listens on 127.0.0.1 only; the app reaches it through http.proxyHost/http.proxyPort.
 * Run from the project folder: java stubs/com/evrarel/promo/PromoServer.java 8099
 * (system properties promo.dir and promo.log move the data folder and the log file).
 */
package com.evrarel.promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PromoServer {

	static final File dir = new File(System.getProperty("promo.dir", "stubs/com/evrarel/promo"));
	static final File log = new File(System.getProperty("promo.log",
			new File(System.getProperty("java.io.tmpdir"), "promo-downloads.log").getPath()));

	/** The form fields of each download report received, in order. */
	public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

	static HttpServer server;

	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("promo stand-in on 127.0.0.1:" + port + ", download reports logged to " + log);
	}

	/** Starts on 127.0.0.1:port (0 picks a free port) and returns the port. */
	public static synchronized int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", PromoServer::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String type = "text/plain; charset=utf-8";
		byte[] body;
		if (path.equals("/servlet/promo") && ex.getRequestMethod().equals("POST")) {
			String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> fields = new LinkedHashMap<>();
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			String action = fields.get("action");
			if ("promo_app_list".equals(action)) {
				body = Files.readAllBytes(new File(dir, "catalogue.json").toPath());
				type = "application/json; charset=utf-8";
			} else if ("promo_app_download".equals(action)) {
				reports.add(fields);
				synchronized (log) {
					try (Writer w = new FileWriter(log, StandardCharsets.UTF_8, true)) {
						w.write(new java.util.Date() + " " + fields + "\n");
					}
				}
				body = "ok".getBytes(StandardCharsets.UTF_8);
			} else {
				status = 400;
				body = ("unknown action " + action).getBytes(StandardCharsets.UTF_8);
			}
		} else if (path.startsWith("/promo/icons/")
				&& new File(dir, "icons/" + new File(path).getName()).isFile()) {
			body = Files.readAllBytes(new File(dir, "icons/" + new File(path).getName()).toPath());
			type = "image/png";
		} else if (path.startsWith("/promo/app/")) {
			body = ("<html><body><h1>App " + new File(path).getName()
					+ "</h1><p>Detail page of the promo stand-in.</p></body></html>").getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else {
			status = 404;
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
