// Stand-in for the cross-promotion ad server that MoreAppDownloadService asks for its promo list,
// which can't be had here. A small HTTP server on this machine: it answers the service's request
// on /sdk/Web-services/Displayrecord.php with the records in records.json of the folder it is
// given, with ${host} there replaced by its own address, and serves the other files of that
// folder, the apps' images, by name. The service is pointed at it with the system property
// mplguide.promo.server (see README.md).
package promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PromoServer {
    private final HttpServer server;

    /** Starts serving the folder on a free port of this machine. */
    public PromoServer(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk/Web-services/Displayrecord.php", exchange -> {
            File records = new File(folder, "records.json");
            if (!records.isFile()) {
                send(exchange, 404, null);
                return;
            }
            String text = new String(Files.readAllBytes(records.toPath()), StandardCharsets.UTF_8).replace("${host}", address());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            send(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", exchange -> {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
        });
        server.start();
    }

    /** The address to give the service, such as http://127.0.0.1:40123. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
