/*
 * Sends ApiRequestService calls to the server seeded with DATA and reads the answers through
 * HttpResult. The session id from a login is stored in the MySelfInfo singleton and sent on later
 * calls; tearDown clears it so no session carries into the next test. Calls go two ways: enqueued,
 * with the callback awaited on the main looper as screens do, or run synchronously with execute().
 * The class runs under a plain Application, so the app's own application class is not started.
 */
package com.drarolix.httpframe;

import static com.valmetor.livemogu.live1.activity.JobsTestSupport.startServer;
import static com.valmetor.livemogu.live1.activity.JobsTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.qcloud.suixinbo.model.MySelfInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import server.StandInServer;

/** ApiRequestService and HttpResult against the stand-in server, reached through the livemogu.server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendApiTest {

    /**
     * One user, seller01, owns four goods: three with status 0 and one with status 1. Listing with
     * status false returns three goods, so with two per page, page 2 holds one item.
     */
    private static final String DATA = "{\"users\":[{\"id\":1,\"username\":\"seller01\",\"password\":\"secret1\","
            + "\"realname\":\"王小店\",\"imusername\":\"seller01\",\"imuser_sign\":\"sig\"}],"
            + "\"goods\":[{\"id\":1,\"host_id\":1,\"name\":\"a\",\"status\":0},{\"id\":2,\"host_id\":1,\"name\":\"b\",\"status\":0},"
            + "{\"id\":3,\"host_id\":1,\"name\":\"c\",\"status\":0},{\"id\":4,\"host_id\":1,\"name\":\"off\",\"status\":1}]}";

    private StandInServer server;
    private ApiRequestService api;

    @Before
    public void setUp() throws Exception {
        server = startServer(DATA);
        api = ApiRequestService.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        MySelfInfo.getInstance().setSessionId(null);
        stopServer(server);
    }

    @Test
    public void loginRoundTrip() throws Exception {
        // await enqueues the call and waits for its callback; the server's message becomes the
        // assertion message if the login fails.
        HttpResult login = await(api.post("sys/simple_login", params("username", "seller01", "password", "secret1", "is_live", "true")));
        assertTrue(login.getMessage(), login.isSuccess());
        String session = login.getResult().getString("sessionid");
        MySelfInfo.getInstance().setSessionId(session);

        HttpResult me = await(api.post("sys/my_userinfo", new HashMap<String, String>()));
        assertTrue(me.isSuccess());
        assertEquals("seller01", me.getResult().getString("imusername"));
        // my_userinfo returns the stored session id, which shows the session was sent with the
        // request.
        assertEquals(session, me.getResult().getString("sessionid"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // execute() runs the call synchronously on the test thread, with no looper involved.
        HttpResult login = new HttpResult(api.post("sys/simple_login",
                params("username", "seller01", "password", "secret2", "is_live", "true")).execute().body());
        assertFalse(login.isSuccess());
        assertEquals("用户名或密码错误", login.getMessage());
        // A refused login carries a message but a null result.
        assertEquals(null, login.getResult());
    }

    @Test
    public void listIsPaged() throws Exception {
        login();
        // Asks for page 2 with two goods per page; the paging fields echo those values, and the
        // list holds the one remaining good.
        HttpResult page2 = new HttpResult(api.get("lgoods/query_goods_by_host_list",
                params("status", "false", "page_index", "2", "page_count", "2")).execute().body());
        assertTrue(page2.isSuccess());
        assertEquals(2, page2.getPageIndex());
        assertEquals(2, page2.getPageCount());
        assertEquals(1, new org.json.JSONArray(page2.getResultListStr()).length());
    }

    private void login() throws Exception {
        JSONObject body = api.post("sys/simple_login", params("username", "seller01", "password", "secret1", "is_live", "true")).execute().body();
        // A failed login would leave the result null, and getString would then throw, failing the
        // calling test.
        MySelfInfo.getInstance().setSessionId(new HttpResult(body).getResult().getString("sessionid"));
    }

    /** Enqueues as the screens do and waits for the answer on the main looper. */
    private static HttpResult await(Call<JSONObject> call) throws InterruptedException {
        // Filled by the callback; null means no answer has arrived yet.
        final AtomicReference<HttpResult> result = new AtomicReference<>();
        call.enqueue(new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Retrofit on Android delivers callbacks on the main thread, and this check
                // confirms that the answer came through the main looper.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result.set(new HttpResult(response.body()));
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                // A failure becomes an HttpResult of a null body, so the caller gets an
                // unsuccessful result instead of a timeout.
                result.set(new HttpResult(null));
            }
        });
        // Up to 500 rounds of idling and a 10 ms sleep give about 5 seconds; if no answer arrives,
        // null is returned.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Reads the arguments as key, value pairs: params("a","1","b","2") gives {a=1, b=2}. An
        // odd count makes kv[i + 1] throw.
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }
}
