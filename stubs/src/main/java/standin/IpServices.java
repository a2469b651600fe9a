// Stand-in for the web services check.getipintel.net (proxy probability) and ip-api.com (geolocation): an HTTP proxy on 127.0.0.1
// that the server stand-in starts and sets as the JVM's http.proxyHost/http.proxyPort, answering from ip-data.json in the server folder.
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class IpServices implements HttpHandler {

	private final File data;

	private IpServices(File data) {
		this.data = data;
	}

	public static void start(File data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new IpServices(data));
		server.start();
		if (System.getProperty("http.proxyHost") == null) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = exchange.getRequestHeaders().getFirst("Host");
		JsonObject entries = new JsonObject();
		if (data.exists()) {
			try (Reader reader = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
				entries = JsonParser.parseReader(reader).getAsJsonObject();
			}
		}
		JsonObject answer = new JsonObject();
		// Only the ip query field is read, and the answer is always JSON, whereas getipintel sends
		// plain text unless format=json is asked for.
		if (host.startsWith("check.getipintel.net") && uri.getPath().equals("/check.php")) {
			JsonObject entry = entries.getAsJsonObject(uri.getQuery().replaceAll("^(.*&)?ip=([^&]*).*$", "$2"));
			answer.addProperty("status", entry == null ? "error" : "success");
			answer.addProperty("result", entry == null ? "-3" : entry.get("result").getAsString());
		} else if (host.startsWith("ip-api.com") && uri.getPath().startsWith("/json/")) {
			String ip = uri.getPath().substring("/json/".length());
			JsonObject entry = entries.getAsJsonObject(ip);
			answer.addProperty("status", entry == null ? "fail" : "success");
			if (entry == null) {
				// Every address missing from the file gets this message, while ip-api.com gives
				// reserved range only for private or reserved addresses.
				answer.addProperty("message", "reserved range");
			} else {
				for (Map.Entry<String, JsonElement> field : entry.entrySet()) {
					if (!field.getKey().equals("result")) {
						answer.add(field.getKey(), field.getValue());
					}
				}
			}
			answer.addProperty("query", ip);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
