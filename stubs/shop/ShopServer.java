/*
 * Stand-in for the shop's mobile service, which can't be reached here. It serves the oversea goods
 * list from a catalog file (a header line of field names, then one product a line, tab-separated)
 * and stubs/goods.png for any other path, as every goods image.
 */
package shop;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
	public static HttpServer start(int port, Path catalog) throws Exception {
		byte[] json = list(Files.readAllLines(catalog, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
		byte[] image = Files.readAllBytes(Paths.get("stubs", "goods.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = image;
			if (exchange.getRequestURI().getPath().equals("/mobile/index.php")) {
				body = "act=goods&op=oversea_list".equals(exchange.getRequestURI().getQuery()) ? json : null;
			}
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String list(List<String> lines) throws JSONException {
		String[] fields = lines.get(0).split("\t");
		JSONArray goods = new JSONArray();
		for (String line : lines.subList(1, lines.size())) {
			String[] values = line.split("\t", -1);
			JSONObject product = new JSONObject();
			for (int i = 0; i < fields.length; i++) product.put(fields[i], values[i]);
			goods.put(product);
		}
		return new JSONObject().put("code", 200)
				.put("datas", new JSONObject().put("oversea_list", goods)).toString();
	}
}
