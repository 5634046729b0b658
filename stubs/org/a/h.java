package org.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the HTTP helper that CityGeoSearchTask calls: h.a(url) prepares a request, a(int)
 * sets its timeout in ms, b(boolean) the use of caches, a(boolean) the following of redirects,
 * a(d_2) the method; a() sends it through java.net.HttpURLConnection and e() gives the body.
 */
public class h {
	private final String url;
	private int timeout;
	private boolean useCaches, followRedirects;
	private d_2 method = d_2.GET;
	private String body;

	private h(String url) {
		this.url = url;
	}

	public static h a(String url) {
		return new h(url);
	}

	public h a(int timeoutMillis) {
		timeout = timeoutMillis;
		return this;
	}

	public h b(boolean useCaches) {
		this.useCaches = useCaches;
		return this;
	}

	public h a(boolean followRedirects) {
		this.followRedirects = followRedirects;
		return this;
	}

	public h a(d_2 method) {
		this.method = method;
		return this;
	}

	/** Sends the request; an error answer throws as a failed connection does. */
	public h a() throws IOException {
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setUseCaches(useCaches);
		connection.setInstanceFollowRedirects(followRedirects);
		connection.setRequestMethod(method.name());
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			body = out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
		return this;
	}

	public String e() {
		return body;
	}
}
