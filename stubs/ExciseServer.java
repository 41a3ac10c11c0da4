/*
 * Stand-in for the Punjab and Sindh excise sites, which can't be reached from here: HTTPS on port
 * 443 of this machine; the vehicle in the data file whose host, path and form fields match the
 * request is answered as a table (name, ":", value), an unknown one as a page with no table. It
 * prints a line once it listens and ends when its standard input closes.
 * java -Djavax.net.ssl.keyStore=KEYSTORE -Djavax.net.ssl.keyStorePassword=PASSWORD \
 *     stubs/ExciseServer.java stubs/vehicles.txt
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLContext;

public class ExciseServer {

    public static void main(String[] args) throws Exception {
        List<String> vehicles = Files.readAllLines(Paths.get(args[0]));

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            Set<String> form = new HashSet<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
                form.add(URLDecoder.decode(field, StandardCharsets.UTF_8));
            }
            String page = "<html><body><p>No record found.</p></body></html>";
            for (String line : vehicles) {
                String[] fields = line.split("\t");
                String[] request = fields[0].split(" ");
                if (line.startsWith("#") || !request[0].equals(host) || !request[1].equals(path)
                        || !form.containsAll(Arrays.asList(request[2].split("&")))) {
                    continue;
                }
                StringBuilder table = new StringBuilder("<html><body><table>");
                for (int i = 1; i < fields.length; i++) {
                    table.append("<tr><td>").append(fields[i].replaceFirst("=", "</td><td>:</td><td>"))
                            .append("</td></tr>");
                }
                page = table.append("</table></body></html>").toString();
            }
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Listening on https://localhost/");
        while (System.in.read() != -1) {
        }
        server.stop(0);
    }
}
