// Stand-in for MainActivity's web services: port 80 echoes the caller's address; port 443 (TLS,
// target/stub.p12) answers /api/v1?ipAddress=IP from TABLE's row for IP, else 404.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final Pattern IP_ADDRESS = Pattern.compile("(?:^|&)ipAddress=([^&]+)");

    public static void main(String[] args) throws Exception {
        Path table = Path.of(args[0]);
        char[] password = "stubpass".toCharArray();

        HttpServer echo = HttpServer.create(new InetSocketAddress(80), 0);
        echo.createContext("/", exchange ->
                send(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress()));
        echo.start();

        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File("target/stub.p12"), password), password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer geolocation = HttpsServer.create(new InetSocketAddress(443), 0);
        geolocation.setHttpsConfigurator(new HttpsConfigurator(tls));
        geolocation.createContext("/api/v1", exchange -> locate(exchange, table));
        geolocation.start();
        System.out.println("listening");

        System.in.transferTo(OutputStream.nullOutputStream());
        System.exit(0);
    }

    private static void locate(HttpExchange exchange, Path table) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        Matcher found = IP_ADDRESS.matcher(query == null ? "" : query);
        String ip = found.find() ? found.group(1) : "";
        for (String line : Files.readAllLines(table)) {
            String[] row = line.split("\t");
            if (row.length == 7 && row[0].equals(ip)) {
                send(exchange, 200, "{\"ip\": " + quote(row[0]) + ", \"location\": {\"country\": " + quote(row[1])
                        + ", \"region\": " + quote(row[2]) + ", \"city\": " + quote(row[3])
                        + ", \"lat\": " + Double.parseDouble(row[4]) + ", \"lng\": " + Double.parseDouble(row[5])
                        + ", \"timezone\": " + quote(row[6]) + "}}");
                return;
            }
        }
        send(exchange, 404, "{\"error\": \"not found\"}");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
