/*
 * Checks toolkit helpers with plain JUnit: string emptiness and trimming, mobile formatting, regex
 * validators, LocalDateTime helpers, and NetUtils requests rerouted by ServerSetting. The network
 * test starts a JDK HttpServer on a free loopback port. It echoes the path, the raw query and the
 * X-Token header, and answers 404 for paths starting with /missing. Setting the ServerSetting
 * system property swaps the scheme, host and port of a URL while keeping its path and query.
 * tearDown clears that property and stops the server, so no later test inherits them. NetUtils
 * answers through a CallBack, so each result is handed over through a CompletableFuture that waits
 * at most 10 s.
 */
package cn.jalvozo.javakit;

import static org.junit.Assert.*;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jx.core.config.ServerSetting;
import cn.jx.core.util.ReUtil;
import cn.jx.core.util.TimeUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** The toolkit rules the jobs rest on: strings, regexes, times, and HTTP through the server setting. */
public class KitsTest {
    /**
     * Only the network test creates this, so tearDown checks it for null.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty(ServerSetting.PROPERTY);
        if (server != null) server.stop(0);
    }

    @Test
    public void stringHelpers() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // isEmpty counts only null and zero length as empty, while isBlank also treats whitespace
        // such as a space or a tab as empty.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
        assertTrue(StringUtils.isAnyBlank("a", " "));
        assertFalse(StringUtils.isAnyBlank("a", "b"));
        assertEquals("", StringUtils.trimToEmpty(null));
        assertEquals("a b", StringUtils.trimToEmpty("  a b "));
        // An 11-digit mobile number is split 3-4-4 with spaces; a landline with a dash is returned
        // as it was given.
        assertEquals("138 0000 0001", JString.formatMobile("13800000001"));
        assertEquals("0512-123", JString.formatMobile("0512-123"));
    }

    @Test
    public void regexHelpers() {
        assertTrue(ReUtil.isMobile("13800000001"));
        // Ten digits, one short of 11, are not a mobile number.
        assertTrue(ReUtil.isNotMobile("1380000000"));
        assertFalse(ReUtil.isMobile(null));
        assertTrue(ReUtil.isTel("0512-68001234"));
        assertTrue(ReUtil.isTel("68001234-12"));
        assertTrue(ReUtil.isNotPhone("12-34"));
        assertTrue(ReUtil.isEmail("hr@jobs.example"));
        assertFalse(ReUtil.isEmail("hr@jobs"));
        assertTrue(ReUtil.isDeal("8000"));
        // isDeal accepts 8000 but rejects a negative amount and the ten-digit 1234567890.
        assertFalse(ReUtil.isDeal("-1"));
        assertFalse(ReUtil.isDeal("1234567890"));
        // abc_123, with 7 characters including an underscore, passes; abc12, with 5 characters,
        // fails.
        assertTrue(ReUtil.isPassword("abc_123"));
        assertFalse(ReUtil.isPassword("abc12"));
    }

    @Test
    public void timeHelpers() {
        LocalDateTime now = LocalDateTime.now();
        assertTrue(TimeUtil.isToday(now));
        assertFalse(TimeUtil.isToday(now.minusDays(1)));
        // isToday accepts null and answers false rather than throwing.
        assertFalse(TimeUtil.isToday(null));
        assertTrue(TimeUtil.isThisYear(now));
        assertFalse(TimeUtil.isThisYear(now.minusYears(1)));
        LocalDateTime t = LocalDateTime.of(2025, 6, 28, 9, 30);
        // Converting a whole-minute time to epoch millis and back gives the same time, so both
        // conversions must use the same zone.
        assertEquals(t, TimeUtil.millis2DateTime(TimeUtil.dateTime2Millis(t)));
        assertEquals("2025-06-28 09:30", TimeUtil.format(t, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void netUtilsGoesToTheSetServerAndReportsFailures() throws Exception {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // The body is the path, ?, the raw query, a space and the X-Token header, for example
            // /app/listPost?pn=2 t1, so the assertion shows exactly what reached the server.
            byte[] body = (exchange.getRequestURI().getPath() + "?" + query + " " + exchange.getRequestHeaders().getFirst("X-Token")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        // unset: the code's own URL stands
        assertEquals("https://app.jobsite.example/app/post?x=1", ServerSetting.url("https://app.jobsite.example/app/post?x=1"));
        // The base ends with a slash; url() puts /app/post?x=1 after the port with no doubled
        // slash, so the port varies but the path and query stay.
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/app/post?x=1", ServerSetting.url("https://app.jobsite.example/app/post?x=1"));

        CompletableFuture<String> ok = new CompletableFuture<>();
        // The request names the real host, so reaching the local server shows that NetUtils goes
        // through ServerSetting; pn=2 is sent in the query and t1 in the header.
        NetUtils.builder().url("https://app.jobsite.example/app/listPost").add("pn", 2).addHeader("X-Token", "t1").get(new NetUtils.CallBack() {
            public void onSuccess(String body) { ok.complete(body); }
            public void onFail() { ok.complete("fail"); }
        });
        assertEquals("/app/listPost?pn=2 t1", ok.get(10, TimeUnit.SECONDS));

        CompletableFuture<String> notFound = new CompletableFuture<>();
        // The POST to /missing gets 404, which must arrive through onFail as fail and not as the
        // response body.
        NetUtils.builder().url("https://app.jobsite.example/missing").post(new NetUtils.CallBack() {
            public void onSuccess(String body) { notFound.complete(body); }
            public void onFail() { notFound.complete("fail"); }
        });
        assertEquals("fail", notFound.get(10, TimeUnit.SECONDS));
    }
}
