/*
 * Stand-in for the program's update server (updates.example), to try and test
 * the update check on this machine; it is not the real server.
 *
 * Run from the project's root:  java stubs/UpdateServer.java LATEST_VERSION
 * It serves HTTPS on 127.0.0.1:443 with a self-signed certificate for
 * updates.example, kept in stubs/updates.p12 (made with keytool when missing).
 * /app/version answers "true" when the version asked about is older than
 * LATEST_VERSION, "false" otherwise.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {

    private static final String STORE = "stubs/updates.p12";
    private static final char[] PASSWORD = "changeit".toCharArray();

    public static void main(String[] args) throws Exception {
        String latest = args[0];
        if (!new File(STORE).isFile()) {
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "updates",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=updates.example", "-ext", "SAN=dns:updates.example,dns:localhost",
                    "-storetype", "PKCS12", "-keystore", STORE,
                    "-storepass", new String(PASSWORD)).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(STORE)) {
            ks.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // a connection that sends no request must not hold up the others
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> answer(ex, ""));
        server.createContext("/app/version", ex -> answer(ex,
                String.valueOf(isOlder(param(ex.getRequestURI().getRawQuery(), "version"), latest))));
        server.start();
        System.out.println("Update server stand-in on https://updates.example/ (127.0.0.1:443), latest version " + latest);
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name) && kv.length == 2) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    /** True when version a is older than version b, comparing the dotted numbers. */
    private static boolean isOlder(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int xi = i < x.length ? number(x[i]) : 0;
            int yi = i < y.length ? number(y[i]) : 0;
            if (xi != yi) {
                return xi < yi;
            }
        }
        return false;
    }

    private static int number(String s) {
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static void answer(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
