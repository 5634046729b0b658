package geonames;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

/**
 * Stand-in for the geonames search service that CityGeoSearchTask asks: on loopback it answers
 * /searchJSON?q=NAME with the places from a data file (stubs/geonames/places.txt) whose name holds
 * NAME, ignoring case, as {"geonames":[{"name","lat","lng","population","timezone":{"timeZoneId"}}]}.
 * username and style are ignored. The app reaches it through the JVM's proxy settings
 * (http.proxyHost 127.0.0.1 and http.proxyPort its port).
 * Start: java -cp target/classes geonames.GeonamesServer [port [data file]]
 */
public class GeonamesServer
{
	public static HttpServer start(int port, Path places) throws IOException
	{
		List<String> lines = Files.readAllLines(places, StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/searchJSON", exchange -> answer(exchange, lines));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, List<String> lines) throws IOException
	{
		String q = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&"))
			if (pair.startsWith("q="))
				q = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8).toLowerCase();
		StringBuilder json = new StringBuilder("{\"geonames\":[");
		for (String line : lines)
		{
			String[] f = line.split(";");
			if (line.startsWith("#") || f.length < 5 || !f[0].toLowerCase().contains(q))
				continue;
			if (json.charAt(json.length() - 1) == '}')
				json.append(',');
			json.append(String.format("{\"name\":\"%s\",\"lat\":\"%s\",\"lng\":\"%s\",\"population\":%s,\"timezone\":{\"timeZoneId\":\"%s\"}}", f[0], f[1], f[2], f[3], f[4]));
		}
		byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port, Paths.get(args.length > 1 ? args[1] : "stubs/geonames/places.txt"));
		System.out.println("geonames stand-in on 127.0.0.1:" + port);
	}
}
