// Stand-in for the Google Elevation XML API (maps.googleapis.com/maps/api/elevation/xml): bilinear elevation from
// elevation-grid.csv for each location in order; OVER_QUERY_LIMIT once more requests than the limit have come.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers from a local grid, not real terrain, clamping points outside it to edge values, and
 * counts every request since start toward the limit without ever resetting it.
 */
public final class ElevationServer {

	/** Starts on 127.0.0.1:port (0 = a free port) with the grid of gridFile, answering at most limit requests. */
	public static HttpServer start(int port, String gridFile, int limit) throws IOException {
		List<double[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(gridFile), StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) rows.add(Arrays.stream(line.split(",")).mapToDouble(Double::parseDouble).toArray());
		}
		AtomicInteger count = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/maps/api/elevation/xml", ex -> answer(ex, rows, count.incrementAndGet() > limit));
		server.start();
		return server;
	}

	static void answer(HttpExchange ex, List<double[]> grid, boolean overLimit) throws IOException {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ElevationResponse>\n");
		String locations = WeatherServer.query(ex.getRequestURI().getRawQuery()).get("locations");
		if (overLimit) xml.append(" <status>OVER_QUERY_LIMIT</status>\n");
		else try {
			StringBuilder results = new StringBuilder();
			// Only the locations parameter is read, as plain lat,lng pairs split on bars; a path
			// request or an encoded polyline, which the real API samples, ends here as
			// INVALID_REQUEST.
			for (String loc : locations.split("\\|")) {
				String[] ll = loc.split(",");
				double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
				results.append(String.format(Locale.ROOT, " <result>\n  <location>\n   <lat>%.7f</lat>\n   <lng>%.7f</lng>\n  </location>\n"
						+ "  <elevation>%.7f</elevation>\n  <resolution>%.6f</resolution>\n </result>\n",
						lat, lng, elevation(grid, lat, lng), grid.get(0)[2] * 111320));
			}
			xml.append(" <status>OK</status>\n").append(results);
		} catch (RuntimeException e) {
			xml.append(" <status>INVALID_REQUEST</status>\n");
		}
		byte[] body = xml.append("</ElevationResponse>\n").toString().getBytes(StandardCharsets.UTF_8);
		WeatherServer.send(ex, 200, "application/xml; charset=UTF-8", body);
	}

	// grid.get(0) = {原点緯度, 原点経度, 間隔}、以降は南から北への行（西から東）。範囲外は端の値
	static double elevation(List<double[]> grid, double lat, double lng) {
		double[] h = grid.get(0);
		int rows = grid.size() - 1, cols = grid.get(1).length;
		double r = Math.max(0, Math.min(rows - 1, (lat - h[0]) / h[2]));
		double c = Math.max(0, Math.min(cols - 1, (lng - h[1]) / h[2]));
		int i = Math.min((int) r, rows - 2), j = Math.min((int) c, cols - 2);
		double fr = r - i, fc = c - j;
		double[] s = grid.get(i + 1), n = grid.get(i + 2);
		return (s[j] * (1 - fc) + s[j + 1] * fc) * (1 - fr) + (n[j] * (1 - fc) + n[j + 1] * fc) * fr;
	}

	/** args: [port (0 = free)] [request limit, default unlimited] [grid file, default stubs/localserver/elevation-grid.csv] */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 2 ? args[2] : "stubs/localserver/elevation-grid.csv",
				args.length > 1 ? Integer.parseInt(args[1]) : Integer.MAX_VALUE);
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
	}
}
