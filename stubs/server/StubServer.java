// Stand-in for the app's server, which can't be had: answers the app's requests from data.jsonl
// beside it and serves the icon files. Run from the project's root: java stubs/server/StubServer.java [port]
// data.jsonl holds one JSON object a line: a menu node (fatherId) or a message (messageOf).
// "{server}" in it becomes this server's address.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class StubServer {

	static final Path FOLDER = Path.of("stubs", "server");

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}

	// Starts the server on the port (0: any free one) of this machine.
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// api=BaseData: the nodes whose father is objectId; api=News: the messages of objectId.
		server.createContext("/api", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getQuery().split("&")) {
				String[] keyValue = pair.split("=", 2);
				query.put(keyValue[0], keyValue[1]);
			}
			String objectId = query.get("objectId");
			boolean news = "News".equals(query.get("api"));
			String key = (news ? "\"messageOf\":\"" : "\"fatherId\":\"") + objectId + "\"";
			String address = "http://" + exchange.getRequestHeaders().getFirst("Host");
			String items = Files.readAllLines(FOLDER.resolve("data.jsonl")).stream()
					.filter(line -> line.contains(key)).map(line -> line.replace("{server}", address))
					.collect(Collectors.joining(","));
			answer(exchange, ("{\"objectId\":\"" + objectId + "\",\"" + (news ? "messages" : "appInfos")
					+ "\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/icons/", exchange ->
				answer(exchange, Files.readAllBytes(FOLDER.resolve(exchange.getRequestURI().getPath().substring(1)))));
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
