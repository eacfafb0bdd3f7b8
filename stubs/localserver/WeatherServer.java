// Stand-in for the OpenWeatherMap "find" API (api.openweathermap.org/data/2.5/find) and its icon host
// (openweathermap.org/img/w/<icon>.png): answers for the nearest place of weather-places.csv, icons are plain PNGs.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Unlike the real find API, the API key and every parameter but lat and lon (such as q, cnt or
 * units) are ignored, a valid query yields just the single nearest place with its values as
 * stored, and dt is the time of the reply.
 */
public final class WeatherServer {

	static final List<String> ICONS = List.of("01", "02", "03", "04", "09", "10", "11", "13", "50");

	/** Starts on 127.0.0.1:port (0 = a free port) with the places of placesFile. */
	public static HttpServer start(int port, String placesFile) throws IOException {
		List<String[]> places = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(placesFile), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) places.add(line.split(","));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/data/2.5/find", ex -> find(ex, places));
		server.createContext("/img/w/", WeatherServer::icon);
		server.start();
		return server;
	}

	static void find(HttpExchange ex, List<String[]> places) throws IOException {
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		double lat, lon;
		try {
			lat = Double.parseDouble(q.get("lat"));
			lon = Double.parseDouble(q.get("lon"));
			if (!Double.isFinite(lat + lon)) throw new NumberFormatException();
		} catch (RuntimeException e) {
			send(ex, 400, "application/json", "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String[] p = null;
		double best = Double.MAX_VALUE;
		for (String[] c : places) {
			double dLat = Double.parseDouble(c[1]) - lat;
			double dLon = (Double.parseDouble(c[2]) - lon) * Math.cos(Math.toRadians(lat));
			if (dLat * dLat + dLon * dLon < best) { best = dLat * dLat + dLon * dLon; p = c; }
		}
		String json = String.format(Locale.ROOT, "{\"message\":\"accurate\",\"cod\":\"200\",\"count\":1,\"list\":[{\"id\":%d,"
				+ "\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},\"main\":{\"temp\":%s,\"pressure\":%s,\"humidity\":%s},"
				+ "\"dt\":%d,\"wind\":{\"speed\":%s,\"deg\":%s},\"clouds\":{\"all\":%s},"
				+ "\"weather\":[{\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}]}]}",
				places.indexOf(p) + 1, p[0], p[1], p[2], p[3], p[4], p[5], System.currentTimeMillis() / 1000,
				p[6], p[7], p[8], p[9], p[10], p[11]);
		send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	static void icon(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/img/w/".length());
		// Any name of two listed digits, d or n and .png is served as a plain circle coloured by
		// code and day or night, not as a weather picture.
		int code = name.matches("\\d\\d[dn]\\.png") ? ICONS.indexOf(name.substring(0, 2)) : -1;
		if (code < 0) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		// 一つの円を描くだけの50×50の画像。色はコードと昼夜で変える
		BufferedImage img = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor(code / 9f, 0.8f, name.charAt(2) == 'd' ? 1f : 0.5f));
		g.fillOval(5, 5, 40, 40);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** args: [port (0 = free)] [places file, default stubs/localserver/weather-places.csv] */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? args[1] : "stubs/localserver/weather-places.csv");
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
	}
}
