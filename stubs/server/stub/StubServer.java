/*
 * Stub server for the two outside hosts the app names: www.bookstore.example serves the version
 * file stubs/server/serviceVersion.xml, and mobile-shop.example takes device registrations. It
 * listens on 127.0.0.1:80; the JVM setting -Djdk.net.hosts.file=stubs/hosts points both names here.
 * Run by the tests and the start example, not part of the app.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

	/** Posted registrations, deviceId to its form fields. */
	public final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
	/** What the version file answers; tests may replace it. */
	public volatile byte[] versionXml;

	private final HttpServer server;

	public StubServer() throws IOException {
		versionXml = Files.readAllBytes(Paths.get("stubs/server/serviceVersion.xml"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/upload/mobile/serviceVersion.xml", exchange -> reply(exchange, versionXml));
		server.createContext("/m/app/deviceRegist.do", this::register);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void register(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), "EUC-KR");
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "EUC-KR"));
		}
		String answer;
		synchronized (devices) {
			devices.put(form.get("deviceId"), form);
			answer = "registered " + devices.size() + " device(s): " + String.join(",", devices.keySet());
		}
		reply(exchange, answer.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
