/*
 * Tests BaseRequest against a StandInServer that is started for each test, with its origin passed
 * in through a system property. The Probe subclass sets a path and optional session params and
 * sends. The call helper then waits until either the observer fires or the recording router gets a
 * URI, because a session failure is expected to open a route instead of answering the observer.
 * setUp installs the SessionInterceptor and registers the recorder at priority 3000, and tearDown
 * undoes both and stops the server.
 */
package com.bellenor.clover.bizlib.basehttp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bellenor.clover.common.SessionInterceptor;
import com.bellenor.clover.framework.router.IUIRouter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.response.StringMapResponse;
import com.bellenor.clover.testing.Waits;
import com.zenlenix.utils.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseRequestTest {

    /**
     * Opens up the protected setters; accountId and sessionId are added only when accountId is
     * non-null, so a null call sends no session at all.
     */
    static class Probe extends BaseRequest<StringMapResponse> {
        void call(String path, String accountId, String sessionId) {
            setPath(path);
            setSecure(true);
            if (accountId != null) {
                addParam("accountId", accountId);
                addParam("sessionId", sessionId);
            }
            send();
        }
    }

    private StandInServer server;
    /**
     * URIs the recorder was asked to open, in order, so index 0 is the first route opened in a
     * test.
     */
    private final List<String> opened = new ArrayList<>();
    private final IUIRouter recorder = new IUIRouter() {
        @Override
        public boolean openUri(Context context, String url, Bundle extras) {
            return openUri(context, Uri.parse(url), extras);
        }

        @Override
        public boolean openUri(Context context, Uri uri, Bundle extras) {
            opened.add(uri.toString());
            return true;
        }

        @Override
        public boolean verifyUri(Uri uri) {
            return true;
        }
    };

    @Before
    public void setUp() throws Exception {
        Tools.init(RuntimeEnvironment.getApplication());
        server = StandInServer.start();
        // Set before any request is sent so the requests reach this server, and cleared in
        // tearDown so later tests don't inherit it.
        System.setProperty(BaseRequest.SERVER_PROPERTY, server.origin());
        Interceptor.get().setResponseInterceptor(new SessionInterceptor());
        Router.getInstance().registerUI(recorder, 3000);
    }

    @After
    public void tearDown() {
        Router.getInstance().unregisterUI(recorder);
        System.clearProperty(BaseRequest.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * Returns the one-element array when the observer ran, and null when only a route was opened;
     * element 0 may itself be null, which is how a network failure shows.
     */
    private BaseResponse[] call(String path, String accountId, String sessionId) throws Exception {
        final BaseResponse[] answer = new BaseResponse[1];
        final boolean[] done = new boolean[1];
        Probe probe = new Probe();
        probe.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                answer[0] = response;
                done[0] = true;
            }
        });
        probe.call(path, accountId, sessionId);
        final int before = opened.size();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0] || opened.size() > before;
            }
        });
        return done[0] ? answer : null;
    }

    @Test
    public void answersAreParsedIntoTheRequestsResponseType() throws Exception {
        BaseResponse response = call("iniMap", null, null)[0];
        assertTrue(response.isSuccessful());
        assertEquals("1", ((StringMapResponse) response).getStringMap().get("config.switch.diamond"));
        // Probe never adds platform, yet the first recorded request is expected to carry
        // platform=1.
        assertTrue(server.requests().get(0).contains("platform=1"));

        response = call("no/such/path", "10001", "s-10001")[0];
        assertFalse(response.isSuccessful());
        // An unknown path still reaches the observer, as an unsuccessful response with result -404
        // rather than null.
        assertEquals(-404, response.getResult());
    }

    @Test
    public void aFailedOrExpiredSessionOpensLoginInsteadOfTheObserver() throws Exception {
        assertNull(call("wallet/detail", "10001", "stolen"));
        assertEquals("clover://kickout", opened.get(0));

        server.expireSession("s-10001");
        assertNull(call("wallet/detail", "10001", "s-10001"));
        assertEquals("clover://login", opened.get(1));
    }

    @Test
    public void aNetworkFailureGivesTheObserverNull() throws Exception {
        // With the server stopped the observer still runs, but with null, so call returns the
        // array and element 0 is null.
        server.stop();
        assertNull(call("iniMap", null, null)[0]);
    }
}
