/*
 * Stand-in for the maker's more-apps catalogue server, which cannot be had here. A small HTTP
 * server on this machine: GET /catalogue answers catalogue.json (a JSON array in the form
 * MoreAppInfo.loadFromJson reads), GET /icons/<name> answers that icon file. The query
 * parameters the app sends (api level, language, density, version code) are accepted and unused.
 *
 * Run: java stubs/catalogue/CatalogueServer.java [port] [folder]   (defaults: 8790, stubs/catalogue)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogueServer {

    public static HttpServer start(int port, Path folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/catalogue", exchange -> send(exchange, folder.resolve("catalogue.json"), "application/json"));
        server.createContext("/icons/", exchange -> {
            String name = Paths.get(exchange.getRequestURI().getPath()).getFileName().toString();
            send(exchange, folder.resolve("icons").resolve(name), "image/png");
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, Path file, String type) throws IOException {
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8790;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/catalogue");
        start(port, folder);
        System.out.println("catalogue on http://localhost:" + port + "/catalogue");
    }
}
