package cn.jx.core.config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one setting that points every network layer of the app at another server: the Java system property
 * {@code zp.server}, e.g. {@code http://127.0.0.1:18080}. When it is set, a request keeps its path and query and
 * goes to that server; when it is unset, the code's own URLs stand.
 */
public final class ServerSetting {
    public static final String PROPERTY = "zp.server";
    private static final Pattern ORIGIN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/?#]*");

    private ServerSetting() {
    }

    /** The server the app is pointed at, without a trailing slash, or null. */
    public static String server() {
        String server = System.getProperty(PROPERTY);
        return server == null || server.trim().isEmpty() ? null : server.trim().replaceAll("/+$", "");
    }

    /** The host name of the server the app is pointed at, or null. */
    public static String host() {
        String server = server();
        if (server == null) {
            return null;
        }
        try {
            return java.net.URI.create(server.contains("://") ? server : "//" + server).getHost();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The URL the app really calls for a URL of its code. */
    public static String url(String url) {
        String server = server();
        if (server == null || url == null) {
            return url;
        }
        Matcher m = ORIGIN.matcher(url);
        return m.find() ? server + url.substring(m.end()) : url;
    }
}
