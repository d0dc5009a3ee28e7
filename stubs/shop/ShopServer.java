/*
 * Stand-in for the shop's mobile service, which can't be reached here. It serves the oversea goods
 * list from a catalog file (a header line of field names, then one product a line, tab-separated)
 * and stubs/goods.png for any other path, as every goods image.
 */
package shop;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {
	public static HttpServer start(int port, Path catalog) throws IOException {
		byte[] json = list(Files.readAllLines(catalog, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
		byte[] image = Files.readAllBytes(Paths.get("stubs", "goods.png"));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			int status = 200;
			byte[] body = image;
			if (uri.getPath().equals("/mobile/index.php")) {
				String query = "&" + uri.getQuery() + "&";
				if (query.contains("&act=goods&") && query.contains("&op=oversea_list&")) {
					body = json;
				} else {
					status = 404;
					body = "{\"code\":404}".getBytes(StandardCharsets.UTF_8);
				}
			}
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static String list(List<String> lines) {
		try {
			String[] fields = lines.get(0).split("\t");
			JSONArray goods = new JSONArray();
			for (String line : lines.subList(1, lines.size())) {
				if (line.isEmpty()) continue;
				String[] values = line.split("\t", -1);
				JSONObject product = new JSONObject();
				for (int i = 0; i < fields.length; i++) product.put(fields[i], values[i]);
				goods.put(product);
			}
			return new JSONObject().put("code", 200)
					.put("datas", new JSONObject().put("oversea_list", goods)).toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
