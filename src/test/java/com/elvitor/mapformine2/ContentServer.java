package com.elvitor.mapformine2;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;

/**
 * Serves a folder's files by GET at the content server's address from the app's settings, inside
 * the test JVM: stubs/content by default, or a test's own folder.
 */
class ContentServer {
	static final File SAMPLE = new File("stubs/content");
	static File root = SAMPLE;
	static HttpServer server;

	static void serve(File folder) throws IOException {
		root = folder;
		if (server != null) return;
		Uri url = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url));
		server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
		server.createContext("/", exchange -> {
			File file = new File(root, exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}
}
