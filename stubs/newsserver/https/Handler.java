package newsserver.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import newsserver.NewsServer;

/**
 * Test-only https handler, installed by -Djava.protocol.handler.pkgs=newsserver (pom.xml): sends
 * the app's requests to hosts under .example, unchanged in path and query, to the stand-in news
 * server (newsserver.NewsServer) on 127.0.0.1, and refuses every other host.
 */
public class Handler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        String port = System.getProperty(NewsServer.PORT_PROPERTY);
        if (!u.getHost().endsWith(".example") || port == null) {
            throw new IOException("no network here for " + u.getHost());
        }
        return new URL("http", "127.0.0.1", Integer.parseInt(port), u.getFile()).openConnection();
    }
}
