/*
 * Stand-in for the catalogue server, on this machine at the port of Constants.SERVER. It serves
 * api/brand_N.json from the app's bundled src/main/res/raw/brand_N.json and each picture
 * BRAND/FILE from stubs/images/BRAND/FILE, answering 404 for anything else. It runs in the
 * project folder: java -cp target/classes catalogue.CatalogueServer
 */
package catalogue;

import com.lanbetor.doorskinworld.util.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class CatalogueServer implements HttpHandler {
	private final HttpServer mServer;
	private final AtomicInteger mRequests = new AtomicInteger();

	public CatalogueServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("localhost", URI.create(Constants.SERVER).getPort()), 0);
		mServer.createContext("/", this);
		mServer.start();
	}

	public static void main(String[] args) throws IOException {
		new CatalogueServer();
		System.out.println("Catalogue server at " + Constants.SERVER);
	}

	/** How many requests have come in since the start. */
	public int getRequestCount() {
		return mRequests.get();
	}

	public void stop() {
		mServer.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		mRequests.incrementAndGet();
		String path = exchange.getRequestURI().getPath();
		File file = path.startsWith("/api/") ? new File("src/main/res/raw", path.substring(5))
				: new File("stubs/images", path);
		if (file.isFile()) {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.getResponseHeaders().set("Content-Type",
					path.endsWith(".json") ? "application/json" : "image/png");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}
}
