package com.quatalio.gamebox.net;

import android.content.Context;

import com.quatalio.gamebox.bean.LoginParcel;
import com.quatalio.gamebox.bean.UserDataParcel;
import com.quatalio.gamebox.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import rx.Observable;
import server.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * Each test gets a fresh backend stand-in, set as the HTTP proxy, and a fresh GameboxApi, which
 * the test calls as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {
    protected BackendServer server;
    protected Context context;
    protected GameboxApi api;

    @Before
    public void startServer() throws IOException {
        server = BackendServer.start().useAsProxy();
        context = RuntimeEnvironment.getApplication();
        // Clearing instance makes getInstance build a new client after the proxy is set, so no
        // client from an earlier test is reused.
        GameboxApi.instance = null;
        api = GameboxApi.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static <T> T get(Observable<T> call) {
        // Blocks for the first item; an error from the call is thrown here, and a call that ends
        // empty throws NoSuchElementException.
        return call.toBlocking().first();
    }

    /** Logs in by phone as LoginActivity does, keeping the user and token for later calls. */
    protected UserDataParcel login(String mobile, String password) {
        LoginParcel parcel = get(api.getLogin(context, mobile, "", password, 5, "", ""));
        assertEquals(200, parcel.getCode());
        SPUtils.saveUserdata(context, parcel.getData());
        SPUtils.updateToken(context, parcel.getToken());
        return parcel.getData();
    }
}
