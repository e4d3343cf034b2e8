/*
 * Stand-in for the help-desk service, which can't be had here: a small HTTPS server that keeps its users in
 * memory and answers the /sdkmobile/ requests of this library. Start: java stubs/HelpDeskStub.java PORT APPID
 * (from the project's folder; its key is stubs/localhost.p12, password changeit).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class HelpDeskStub {

	private static final char[] PASSWORD = "changeit".toCharArray();

	private final String appid;
	private final List<Map<String, String>> users = new ArrayList<>();

	private HelpDeskStub(String appid) {
		this.appid = appid;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1]);
		System.out.println("help-desk stand-in on https://localhost:" + args[0]);
	}

	public static HttpsServer start(int port, String appid) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/localhost.p12")) {
			keyStore.load(in, PASSWORD);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", new HelpDeskStub(appid)::handle);
		server.start();
		return server;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (!path.startsWith("/sdkmobile/")) {
			Path file = Path.of("stubs", Path.of(path).getFileName() + "");
			answer(exchange, Files.isRegularFile(file) ? 200 : 404, Files.isRegularFile(file) ? Files.readString(file) : "");
			return;
		}
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		answer(exchange, 200, appid.equals(params.get("appid")) ? serve(path.substring(11), params)
				: error("appid is not valid"));
	}

	private String serve(String api, Map<String, String> params) throws IOException {
		if (api.equals("ticketFields/active")) {
			return "{\"error\":0,\"ticket_fields\":" + Files.readString(Path.of("stubs/ticket_fields.json")) + "}";
		}
		if (api.equals("kchat/getmessagecount")) {
			String visitor = params.get("visitor_id");
			int after = Integer.parseInt(params.get("message_id"));
			long count = Files.readAllLines(Path.of("stubs/messages.txt")).stream().map(line -> line.trim().split("\\s+"))
					.filter(cols -> cols[0].equals(visitor) && Integer.parseInt(cols[1]) > after).count();
			return "{\"error\":0,\"count\":" + count + "}";
		}
		String email = params.getOrDefault("email", "");
		String phone = params.getOrDefault("phone", "");
		Map<String, String> user = null;
		for (Map<String, String> known : users) {
			if (!email.isEmpty() && email.equals(known.get("email")) || !phone.isEmpty() && phone.equals(known.get("phone"))) {
				user = known;
			}
		}
		if (api.equals("init/verify")) {
			if (user == null) {
				if (email.isEmpty() && phone.isEmpty()) {
					return error("email or phone is required");
				}
				user = new HashMap<>(Map.of("id", String.valueOf(users.size() + 1), "email", email, "phone", phone));
				users.add(user);
			}
			return "{\"error\":0,\"user\":{\"id\":" + user.get("id") + ",\"email\":\"" + user.get("email")
					+ "\",\"phone\":\"" + user.get("phone") + "\"}}";
		}
		if (user == null) {
			return error("user not found");
		}
		if (api.equals("init/EndUserSaveToken") && !params.getOrDefault("token", "").isEmpty()) {
			user.put("token", params.get("token"));
			return "{\"error\":0}";
		}
		if (api.equals("init/EndUserDelToken") && user.remove("token") != null) {
			return "{\"error\":0}";
		}
		return error("cannot " + api);
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> params = new HashMap<>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static String error(String message) {
		return "{\"error\":1,\"message\":\"" + message + "\"}";
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
