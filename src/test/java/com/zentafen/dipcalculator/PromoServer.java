/*
 * Serves files under the stubs directory over HTTP on localhost port 8765. start() is synchronized
 * and does nothing when a server already exists, so every test can call it. Each request path is
 * resolved against stubs and normalized; a path outside stubs, or one that is not a regular file,
 * gets a 404 with no body, and anything else is sent whole with its length.
 */
package com.zentafen.dipcalculator;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves the promo-list stand-in (stubs/promo) on localhost:8765, where the promo_url setting points.
 */
public final class PromoServer {
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        Path root = Paths.get("stubs").toAbsolutePath();
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            // substring(1) drops the leading slash, so "/promo/x" resolves to stubs/promo/x;
            // normalize folds any ".." before the prefix check.
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                // A length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body = Files.readAllBytes(file);
            // The exact length is declared before the bytes are written, so the response is sent
            // in one piece.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
