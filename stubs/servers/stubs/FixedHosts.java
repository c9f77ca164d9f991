// Stands in for the network between the app and the servers it reaches only at fixed https host names (the CiBo
// app and library servers, the OAuth accounts server, the abo token server): the JVM resolves those names to this
// machine through the hosts file stubs/servers/hosts (surefire's -Djdk.net.hosts.file), and one https server on
// 127.0.0.1:443 answers for all of them with a self-signed certificate (made by the JDK's keytool on first use)
// that the JVM is told to trust. Stand-ins put their handlers on it with handle(path, handler).
package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FixedHosts {

    private static final String PASSWORD = "stand-in";
    // Robolectric loads this class once per sandbox: the one server is kept where every sandbox sees it
    private static final String SERVER_KEY = "stubs.fixedHosts.server";

    private FixedHosts() {
    }

    /** Answers requests to every fixed host whose path starts with path with the handler (replacing an earlier one). */
    public static synchronized void handle(String path, HttpHandler handler) throws Exception {
        HttpsServer server = server();
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException none) {
            // first handler of this path
        }
        server.createContext(path, handler);
    }

    static HttpsServer server() throws Exception {
        synchronized (System.getProperties()) {
            HttpsServer server = (HttpsServer) System.getProperties().get(SERVER_KEY);
            if (server == null) {
                server = start();
                System.getProperties().put(SERVER_KEY, server);
            }
            return server;
        }
    }

    private static HttpsServer start() throws Exception {
        File keyStore = File.createTempFile("fixed-hosts", ".p12");
        keyStore.delete();
        keyStore.deleteOnExit();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "fixed-hosts", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=fixed hosts stand-in", "-ext", "SAN=" + hostNames(),
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        // the clients' trust managers read these when they are made
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(hostsLine()[0]), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "fixed-hosts");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    /** The names the hosts file maps to this machine, as keytool's SAN list. */
    private static String hostNames() throws Exception {
        List<String> names = java.util.Arrays.stream(hostsLine()).skip(1)
                .map(n -> "dns:" + n)
                .collect(Collectors.toList());
        return String.join(",", names);
    }

    /** The hosts file's line: a loopback address (the server listens there), then the names. */
    private static String[] hostsLine() throws Exception {
        Path hosts = Paths.get(System.getProperty("jdk.net.hosts.file", "stubs/servers/hosts"));
        return Files.readAllLines(hosts).stream().filter(l -> l.startsWith("127.")).findFirst().get().trim().split("\\s+");
    }
}
