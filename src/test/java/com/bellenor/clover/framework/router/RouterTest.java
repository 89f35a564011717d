/*
 * Checks that Router asks UI routers in priority order. A router whose verifyUri rejects the
 * scheme is skipped, and when one declines to open, the next one is tried. Each recording router
 * appends its name to tried, so that list shows the order in which they were asked.
 */
package com.bellenor.clover.framework.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouterTest {

    private final List<String> tried = new ArrayList<>();

    /**
     * Builds a router that accepts only the given scheme, records name on each open attempt and
     * returns opens.
     */
    private IUIRouter router(final String name, final String scheme, final boolean opens) {
        return new IUIRouter() {
            @Override
            public boolean openUri(Context context, String url, Bundle extras) {
                return openUri(context, Uri.parse(url), extras);
            }

            @Override
            public boolean openUri(Context context, Uri uri, Bundle extras) {
                tried.add(name);
                return opens;
            }

            @Override
            public boolean verifyUri(Uri uri) {
                return scheme.equals(uri.getScheme());
            }
        };
    }

    @Test
    public void routersAreAskedByPriorityAndTheNextOneTriesWhenOneDeclines() {
        Router router = Router.getInstance();
        IUIRouter low = router("low", "test", true);
        IUIRouter declines = router("declines", "test", false);
        IUIRouter other = router("other", "http", true);
        router.registerUI(low);
        router.registerUI(other, IRouterRegisty.PRIORITY_HIGHEST);
        router.registerUI(declines, IRouterRegisty.PRIORITY_HIGH);
        // Registered twice at the same priority; tried later lists it once, so a duplicate
        // registration is expected to be asked only once.
        router.registerUI(declines, IRouterRegisty.PRIORITY_HIGH);
        Context context = RuntimeEnvironment.getApplication();

        // other has the highest priority but the http scheme, so it is skipped; declines is tried
        // first and returns false, then low opens it.
        assertTrue(router.openUri(context, "test://page", null));
        assertEquals("[declines, low]", tried.toString());

        router.unregisterUI(low);
        tried.clear();
        // With low gone, only declines matches the scheme and it declines, so the call returns
        // false.
        assertFalse(router.openUri(context, "test://page", null));
        assertEquals("[declines]", tried.toString());
        // An empty url matches no router's scheme.
        assertFalse(router.openUri(context, "", null));

        // Router is a shared singleton, so these routers are removed to keep them out of other
        // tests.
        router.unregisterUI(declines);
        router.unregisterUI(other);
    }
}
