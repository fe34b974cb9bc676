// Stand-in for every server the app names: translation pages answered from root/dictionary.txt,
// any other path served as a file under root.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
	private final HttpServer server;
	private final File root;

	private StandInServer(File root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static StandInServer start(File root) throws IOException {
		return new StandInServer(root);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		byte[] body = null;
		if (path.equals("/sys/Default2.aspx") || path.equals("/sys/Default3.aspx")) {
			int from = path.equals("/sys/Default2.aspx") ? 0 : 1;
			String word = param(query, from == 0 ? "ch" : "uy");
			for (String line : Files.readAllLines(new File(root, "dictionary.txt").toPath(), StandardCharsets.UTF_8)) {
				String[] pair = line.split("\t");
				if (word != null && pair.length == 2 && pair[from].equals(word)) {
					body = ("<html><body><form><span id=\"Label1\">" + pair[1 - from]
							+ "</span></form></body></html>").getBytes(StandardCharsets.UTF_8);
					ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
				}
			}
		} else {
			File file = new File(root, path);
			if (!path.contains("..") && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
			}
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	private static String param(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}
}
