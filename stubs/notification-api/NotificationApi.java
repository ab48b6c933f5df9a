/*
 * Stand-in for the downstream notification API, which cannot be had here. Not part of the Maven
 * build; start it with Java's single-file launch:
 *   java stubs/notification-api/NotificationApi.java [PORT] [DATA_FILE]
 * from the project root (defaults 8081 and the notifications.txt beside this file). It serves
 * GET /api/notification/count for the user named by the forwarded just-token header, counting that
 * token's lines in DATA_FILE, one "<just-token> <open|archived>" a line, read anew at each request.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class NotificationApi {

  public static void main(final String[] args) throws IOException {
    final int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
    final Path dataFile = args.length > 1 ? Path.of(args[1]) : Path.of("stubs/notification-api/notifications.txt");
    final HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/", exchange -> handle(exchange, dataFile));
    server.start();
    System.out.println("Notification API stand-in on port " + port + ", data " + dataFile);
  }

  private static void handle(final HttpExchange exchange, final Path dataFile) throws IOException {
    final String path = exchange.getRequestURI().getPath();
    final String token = exchange.getRequestHeaders().getFirst("just-token");
    System.out.println(exchange.getRequestMethod() + " " + path + " Authorization="
        + exchange.getRequestHeaders().getFirst("Authorization") + " just-token=" + token);
    if (!"GET".equals(exchange.getRequestMethod()) || !"/api/notification/count".equals(path)) {
      send(exchange, 404, "{\"error\":\"not found\"}");
    } else if (token == null || token.isEmpty()) {
      send(exchange, 401, "{\"error\":\"missing just-token\"}");
    } else {
      int open = 0;
      int archived = 0;
      for (final String line : Files.readAllLines(dataFile)) {
        final String[] fields = line.trim().split("\\s+");
        if (fields.length == 2 && fields[0].equals(token)) {
          open += "open".equals(fields[1]) ? 1 : 0;
          archived += "archived".equals(fields[1]) ? 1 : 0;
        }
      }
      send(exchange, 200, "{\"open\":" + open + ",\"archived\":" + archived + "}");
    }
  }

  private static void send(final HttpExchange exchange, final int status, final String json) throws IOException {
    final byte[] body = json.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

}
