/*
 * Stand-in for the app's registration server (CommonUtilities.SERVER_URL), which can't be had here.
 * Run on its own: java stubs/registrationserver/RegistrationServer.java [port]   (default 8080; 0 picks one)
 * It takes POST /GcmUsers/add with the form fields name, email, regId, deviceId and platform, keeps
 * each registered device by its registration id, prints a line for it and answers 200.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegistrationServer {

	private static final Map<String, Map<String, String>> devices = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/GcmUsers/add", RegistrationServer::add);
		server.start();
		System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/GcmUsers/add");
	}

	private static void add(HttpExchange exchange) throws IOException {
		int status = 405;
		if ("POST".equals(exchange.getRequestMethod())) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> fields = new LinkedHashMap<>();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			status = 400;
			if (!fields.getOrDefault("regId", "").isEmpty()) {
				synchronized (devices) {
					devices.put(fields.get("regId"), fields);
					System.out.println("registered " + fields + " (" + devices.size() + " devices)");
				}
				status = 200;
			}
		}
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}
}
