/*
 * Small working replacement for the mail service LockScreenActivity calls
 * (http://mailer.example/app/Photolocker/mailSendMimeren.php?msg=...&email=...), which can't be
 * had here. A JDK HTTP server on this machine: it checks the address, sends the mail by writing it
 * (address and text) to the outbox folder it is given, and answers {"result": "success"}, or
 * {"result": "failure"} for a bad request. The app's URL stays as it is: useAsHttpProxy() points
 * the JVM's http.proxyHost and http.proxyPort, which HttpURLConnection honours, at this server.
 */
package mailer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class MailServer implements HttpHandler {

    public static final String PATH = "/app/Photolocker/mailSendMimeren.php";

    private final HttpServer server;
    private final File outbox;
    private int sent;

    public MailServer(File outbox) throws IOException {
        this.outbox = outbox;
        outbox.mkdirs();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(PATH, this);
        server.start();
    }

    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String email = query.get("email");
        String message = query.get("msg");
        boolean valid = email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && message != null;
        if (valid) {
            synchronized (this) {
                sent++;
                Files.write(new File(outbox, "mail-" + sent + ".txt").toPath(),
                        ("To: " + email + "\n\n" + message + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        byte[] body = ("{\"result\": \"" + (valid ? "success" : "failure") + "\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
