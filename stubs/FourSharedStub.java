/*
 * Stand-in for the 4shared API (https://api.4shared.com), which can't be reached here: an HTTPS
 * server on 127.0.0.1:443 with the self-signed certificate in api.4shared.com.p12. The JVM settings
 * in pom.xml (stub.args) point the app at it. Every answer is computed from files.jsonl (a file's
 * JSON object a line): GET /v1_2/files?sort=KEY,DIR lists them sorted, /v1_1/files/{id} gives one
 * (404 when unknown), /v1_2/files/{id}/download its link; /thumb/, /preview/ and /download/ serve
 * the placeholders thumb.png and preview.wav. Run: java stubs/FourSharedStub.java
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FourSharedStub {

    private static final Map<String, String> SORT_FIELDS = Map.of(
            "time", "modified", "downloads", "downloads", "downloads_monthly", "downloads_monthly");
    private static final Pattern SORT = Pattern.compile("(?:^|&)sort=(\\w+),(asc|desc)(?:&|$)");
    private static final Pattern FILE = Pattern.compile("/v1_1/files/([^/]+)");
    private static final Pattern DOWNLOAD = Pattern.compile("/v1_2/files/([^/]+)/download");

    public static void main(String[] args) throws Exception {
        Path dir = Path.of("stubs");
        List<String> files = Files.readAllLines(dir.resolve("files.jsonl")).stream()
                .filter(line -> !line.isBlank()).collect(Collectors.toList());
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("api.4shared.com.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            int status = 200;
            String type = "application/json";
            byte[] body = new byte[0];
            Matcher match;
            if (path.equals("/v1_2/files")) {
                match = SORT.matcher(query == null ? "" : query);
                if (match.find() && SORT_FIELDS.containsKey(match.group(1))) {
                    String field = SORT_FIELDS.get(match.group(1));
                    Comparator<String> order = field.equals("modified")
                            ? Comparator.comparing(line -> field(line, field))
                            : Comparator.comparingLong(line -> Long.parseLong(field(line, field)));
                    if (match.group(2).equals("desc")) {
                        order = order.reversed();
                    }
                    body = ("{\"files\":[" + files.stream().sorted(order).collect(Collectors.joining(",")) + "]}")
                            .getBytes(StandardCharsets.UTF_8);
                } else {
                    status = 400;
                }
            } else if ((match = FILE.matcher(path)).matches() || (match = DOWNLOAD.matcher(path)).matches()) {
                String id = match.group(1);
                String file = files.stream().filter(line -> id.equals(field(line, "id"))).findFirst().orElse(null);
                if (file == null) {
                    status = 404;
                } else if (match.pattern() == FILE) {
                    body = file.getBytes(StandardCharsets.UTF_8);
                } else {
                    type = "text/plain";
                    body = ("https://api.4shared.com/download/" + id + "/" + field(file, "name")).getBytes(StandardCharsets.UTF_8);
                }
            } else if (path.startsWith("/thumb/")) {
                type = "image/png";
                body = Files.readAllBytes(dir.resolve("thumb.png"));
            } else if (path.startsWith("/preview/") || path.startsWith("/download/")) {
                type = "audio/wav";
                body = Files.readAllBytes(dir.resolve("preview.wav"));
            } else {
                status = 404;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("4shared stand-in listening on 127.0.0.1:443");
    }

    /**
     * The value of a top-level string or number field of one file's JSON line.
     */
    private static String field(String json, String key) {
        Matcher match = Pattern.compile("\"" + key + "\":(?:\"([^\"]*)\"|(-?\\d+))").matcher(json);
        return match.find() ? (match.group(1) != null ? match.group(1) : match.group(2)) : null;
    }
}
