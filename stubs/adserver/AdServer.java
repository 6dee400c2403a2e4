/*
 * Stand-in for the ad server (the ad service is not rebuilt): a small HTTP server on localhost.
 * It answers an ad request with the newline-separated fields that AdLoader reads (an image ad, the
 * banner's URL, the click link, and in fields 7 and 8 the impression tracking URLs), serves the
 * placeholder banner PNG itself and logs every request, tracking hits included.
 * Settings: the port (first argument, default 8321) and the click link (system property
 * adserver.click: an http:, tel: or sms: link).
 */
package adserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AdServer implements HttpHandler {
	private final HttpServer server;
	private final String clickLink;
	private final byte[] banner;

	public AdServer(int port, String clickLink) throws IOException {
		this.clickLink = clickLink;
		BufferedImage image = new BufferedImage(160, 16, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x3366cc));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		banner = png.toByteArray();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		for (int b = in.read(); b != -1; b = in.read())
			received.write(b);
		String request = received.toString("UTF-8");
		System.out.println("ad server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
				+ (request.isEmpty() ? "" : " " + request));
		String base = "http://localhost:" + getPort();
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.equals("/banner.png")) {
			body = banner;
		} else if (path.equals("/track")) {
			body = new byte[0];
		} else {
			String[] fields = { "image", base + "/banner.png", clickLink, "", "", "", "",
					base + "/track?impression=1", base + "/track?impression=2," + base + "/track?impression=3" };
			body = String.join("\n", fields).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8321;
		AdServer server = new AdServer(port, System.getProperty("adserver.click", "sms:5550100?body=Hello from the ad"));
		System.out.println("ad server stand-in on http://localhost:" + server.getPort() + "/");
	}
}
