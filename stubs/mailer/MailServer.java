/*
 * Small working replacement for the mail service LockScreenActivity calls
 * (https://mailer.example/app/Photolocker/mailSendMimeren.php, with msg=...&email=... posted in the
 * body), which can't be had here. A JDK HTTPS server on this machine: it checks the address, sends
 * the mail by writing it (address and text) to the outbox folder it is given, and answers
 * {"result": "success"}, or {"result": "failure"} for a bad request. Its certificate, for
 * mailer.example, is made once per run with the JDK's keytool. The app's URL stays as it is:
 * useAsHttpsProxy() points the JVM's https.proxyHost and https.proxyPort, which HttpURLConnection
 * honours, at a tunnel that leads every CONNECT to this server, and makes HTTPS connections trust
 * its certificate.
 */
package mailer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class MailServer implements HttpHandler {

    public static final String PATH = "/app/Photolocker/mailSendMimeren.php";

    private static SSLContext tls;

    private final HttpsServer server;
    private final ServerSocket tunnel;
    private final File outbox;
    private int sent;

    public MailServer(File outbox) throws IOException {
        this.outbox = outbox;
        outbox.mkdirs();
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext(PATH, this);
        server.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        new Thread(this::acceptTunnels, "mailer-tunnel").start();
    }

    /** A key and certificate for mailer.example, which the server shows and clients trust. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = new File(Files.createTempDirectory("mailer").toFile(), "mailer.p12");
            char[] password = "mailer".toCharArray();
            try {
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "mailer", "-alias", "mailer",
                        "-keyalg", "RSA", "-dname", "CN=mailer.example", "-ext", "san=dns:mailer.example", "-validity", "2")
                        .inheritIO().start();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
                KeyStore keys = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(store)) {
                    keys.load(in, password);
                }
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keys, password);
                TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagers.init(keys);
                tls = SSLContext.getInstance("TLS");
                tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            }
        }
        return tls;
    }

    public void useAsHttpsProxy() {
        System.setProperty("https.proxyHost", tunnel.getInetAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public void stop() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        server.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptTunnels() {
        try {
            while (true) {
                final Socket client = tunnel.accept();
                new Thread(() -> carry(client), "mailer-tunnel").start();
            }
        } catch (IOException closed) {
            // stop() closed the tunnel
        }
    }

    /** Reads the client's CONNECT request, answers it, then carries bytes both ways to the server. */
    private void carry(Socket client) {
        try (Socket from = client; Socket target = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            int last = 0;
            for (int b = in.read(); b != -1 && (last = last << 8 | b) != 0x0d0a0d0a; b = in.read()) {
                // up to the blank line that ends the request
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            new Thread(() -> copy(target, from), "mailer-tunnel").start();
            copy(from, target);
        } catch (IOException ignored) {
            // the server is stopped or a side hung up
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // a side hung up
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : raw.isEmpty() ? new String[0] : raw.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        String email = form.get("email");
        String message = form.get("msg");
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
