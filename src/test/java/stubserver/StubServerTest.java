package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server replacement over real HTTP: login with a right and a wrong password, and the launch answer. */
public class StubServerTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JSONObject post(String path, String json) throws Exception {
        HttpRequest req = HttpRequest.newBuilder(URI.create(System.getProperty("zp.server") + path))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build();
        return JSON.parseObject(HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body());
    }

    @Test
    public void loginAndLaunch() throws Exception {
        JSONObject bad = post("/zp2/api/auth/login", "{\"roleId\":2,\"accname\":\"13800000001\",\"password\":\"wrong\"}");
        assertNotEquals(200, bad.getIntValue("code"));
        assertEquals("帐号或密码错误", bad.getString("msg"));

        JSONObject ok = post("/zp2/api/auth/login", "{\"roleId\":2,\"accname\":\"13800000001\",\"password\":\"123456\"}");
        assertEquals(200, ok.getIntValue("code"));
        JSONObject d = ok.getJSONObject("data");
        assertEquals("PER", d.getJSONObject("tokenResult").getString("role"));
        assertEquals("p2001", d.getJSONObject("user").getString("perId"));
        assertFalse(d.getString("oldToken2").isEmpty());

        String encoded = d.getJSONObject("user").getString("password");
        JSONObject launch = post("/zp2/api/main/launch", "{\"roleId\":2,\"username\":\"13800000001\",\"password\":\"" + encoded + "\"}");
        assertEquals(200, launch.getIntValue("code"));
        JSONObject login = launch.getJSONObject("data").getJSONObject("login");
        assertEquals(200, login.getIntValue("code"));
        assertEquals(d.getString("oldToken2"), login.getJSONObject("data").getString("oldToken2"));
        assertNotNull(launch.getJSONObject("data").getJSONObject("sysParam"));

        JSONObject stale = post("/zp2/api/main/launch", "{\"roleId\":2,\"username\":\"13800000001\",\"password\":\"x\"}");
        assertNotEquals(200, stale.getJSONObject("data").getJSONObject("login").getIntValue("code"));
    }
}
