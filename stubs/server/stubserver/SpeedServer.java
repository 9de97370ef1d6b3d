/*
 * Stand-in for the app's API server (SpeedtestApi.PRIMARY_API_ADDRESS and SECONDARY_API_ADDRESS)
 * and its download and upload servers, which are not reachable from here. It serves on this
 * machine's loopback only, through a link of a bounded rate each way, shared by every transfer in
 * that direction, as a real link would (-Dstub.rate in bytes a second, default 4 MB/s):
 *   POST /api.php action=init     status OK, the caller's IP and this server's download/upload URLs
 *   POST /api.php action=mresult  keeps the result's fields and answers its new id
 *   GET  /download/N              DOWNLOAD_SIZE bytes
 *   POST /upload/N                reads the posted body, answers 200
 * Run alone: java -cp target/test-classes stubserver.SpeedServer [port]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class SpeedServer {
	static final int DOWNLOAD_SIZE = 1024 * 1024;
	static final int CHUNK = 16 * 1024;

	private final HttpServer server;
	private final Link downlink;
	private final Link uplink;
	/** The results posted with action=mresult, in order: the id of each is its place from 1. */
	public final List<Map<String, String>> results = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public SpeedServer(int port, long rate) throws IOException {
		downlink = new Link(rate);
		uplink = new Link(rate);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api.php", this::api);
		server.createContext("/download/", this::download);
		server.createContext("/upload/", this::upload);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public String address() {
		InetSocketAddress a = server.getAddress();
		return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort();
	}

	public String apiAddress() {
		return address() + "/api.php";
	}

	public void stop() {
		server.stop(0);
	}

	/** One direction of the link: pace waits until it has carried the bytes. */
	private static class Link {
		private final long rate;
		private long freeAt;

		Link(long rate) {
			this.rate = rate;
		}

		void pace(int bytes) {
			long wait;
			synchronized (this) {
				long now = System.nanoTime();
				freeAt = Math.max(freeAt, now) + bytes * 1000000000L / rate;
				wait = freeAt - now;
			}
			try {
				Thread.sleep(wait / 1000000, (int) (wait % 1000000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private byte[] readBody(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[CHUNK];
		int read;
		while ((read = in.read(buffer)) != -1) {
			uplink.pace(read);
			body.write(buffer, 0, read);
		}
		return body.toByteArray();
	}

	private static Map<String, String> form(byte[] body) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	private static void answer(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private void api(HttpExchange exchange) throws IOException {
		Map<String, String> fields = form(readBody(exchange));
		String action = fields.get("action");
		if ("init".equals(action)) {
			String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
			String d = address() + "/download/";
			String u = address() + "/upload/";
			answer(exchange, 200, "{\"status\":\"OK\",\"ip\":\"" + ip + "\","
					+ "\"serversDownload\":{\"1\":\"" + d + "1\",\"2\":\"" + d + "2\"},"
					+ "\"serversUpload\":{\"1\":\"" + u + "1\",\"2\":\"" + u + "2\"}}");
		} else if ("mresult".equals(action)) {
			fields.remove("action");
			int id;
			synchronized (results) {
				results.add(fields);
				id = results.size();
			}
			answer(exchange, 200, Integer.toString(id));
		} else {
			answer(exchange, 400, "{\"status\":\"ERROR\"}");
		}
	}

	private void download(HttpExchange exchange) throws IOException {
		exchange.sendResponseHeaders(200, DOWNLOAD_SIZE);
		byte[] chunk = new byte[CHUNK];
		try (OutputStream out = exchange.getResponseBody()) {
			for (int sent = 0; sent < DOWNLOAD_SIZE; sent += CHUNK) {
				downlink.pace(CHUNK);
				out.write(chunk);
			}
		} catch (IOException e) {
			// the client stopped reading
		}
		exchange.close();
	}

	private void upload(HttpExchange exchange) throws IOException {
		readBody(exchange);
		answer(exchange, 200, "OK");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		SpeedServer server = new SpeedServer(port, Long.getLong("stub.rate", 4L * 1024 * 1024));
		System.out.println("API at " + server.apiAddress());
	}
}
