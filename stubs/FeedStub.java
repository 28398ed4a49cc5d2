/*
 * Stand-in for the feed host named in WebAggConstants, which can't be had here. It serves
 * getAllArticle.php?projectid=...&pageno=N (no pageno: page 1) on 127.0.0.1 as {"posts":[...]},
 * 10 articles a page, from an article file with one article a line: id|title|pub_date|url|content.
 * Past the last page it answers {"posts":[]}. The app reaches it through the JVM's http.proxyHost
 * and http.proxyPort, so the app's URLs stay as they are.
 * Run: java stubs/FeedStub.java [port] [article file]
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedStub {
    static final int PAGE_SIZE = 10;
    static final String[] FIELDS = {"id", "title", "pub_date", "url", "content"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = start(port, Path.of(args.length > 1 ? args[1] : "stubs/articles.txt"));
        System.out.println("Feed stub on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on port (0: any free one) and returns it; getAddress() tells the port. */
    public static HttpServer start(int port, Path articleFile) throws IOException {
        List<String> articles = Files.readAllLines(articleFile, StandardCharsets.UTF_8);
        articles.removeIf(String::isBlank);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getAllArticle.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            Matcher pageno = Pattern.compile("(?:^|&)pageno=(\\d+)").matcher(query == null ? "" : query);
            int page = pageno.find() ? Integer.parseInt(pageno.group(1)) : 1;
            StringBuilder json = new StringBuilder("{\"posts\":[");
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(page * PAGE_SIZE, articles.size()); i++) {
                String[] values = articles.get(i).split("\\|", FIELDS.length);
                json.append(json.charAt(json.length() - 1) == '[' ? "{" : ",{");
                for (int f = 0; f < FIELDS.length; f++) {
                    json.append(f == 0 ? "" : ",").append('"').append(FIELDS[f]).append("\":\"")
                            .append(values[f].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                }
                json.append('}');
            }
            byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
