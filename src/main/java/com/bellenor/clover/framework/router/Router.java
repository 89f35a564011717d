/*
 * Keeps the app's UI routers in priority order, plus two host-to-activity tables: one for plain
 * pages and one for protected pages. openUri copies the router list under the lock and asks each
 * router, highest priority first, to verify the URI and then open it. The first router that opens
 * it ends the search. The route tables are only filled and read here; routers use them to pick the
 * activity for a host. Registration and lookups synchronize on the single instance.
 */
package com.bellenor.clover.framework.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 路由中心：按优先级保存各模块的UI路由，并保存 host 到页面的路由表
 */
public final class Router implements IRouterRegisty {

    private static final Router instance = new Router();

    /**
     * Sorted by descending priority; priorities holds each entry's priority, and registerUI and
     * unregisterUI update both together.
     */
    private final List<IUIRouter> uiRouters = new ArrayList<>();
    private final HashMap<IUIRouter, Integer> priorities = new HashMap<>();
    private final HashMap<String, Class<? extends Activity>> routes = new HashMap<>();
    private final HashMap<String, Class<? extends Activity>> protectedRoutes = new HashMap<>();

    private Router() {
    }

    public static Router getInstance() {
        return instance;
    }

    @Override
    public void registerUI(IUIRouter uiRouter) {
        registerUI(uiRouter, PRIORITY_NORMAL);
    }

    /**
     * Routers are kept highest priority first; among equal priorities the first registered comes
     * first. A router registered twice is kept once.
     */
    @Override
    public synchronized void registerUI(IUIRouter uiRouter, int priority) {
        // contains uses equals, so a router equal to one already listed is ignored, even if its
        // priority differs.
        if (uiRouter == null || uiRouters.contains(uiRouter)) {
            return;
        }
        int index = 0;
        // Moves past every router whose priority is at least as high, so a new router goes after
        // its equals. With priorities [5, 3, 3], a new 3 lands at index 3 and a new 4 at index 1.
        while (index < uiRouters.size() && priorities.get(uiRouters.get(index)) >= priority) {
            index++;
        }
        uiRouters.add(index, uiRouter);
        priorities.put(uiRouter, priority);
    }

    @Override
    public synchronized void unregisterUI(IUIRouter uiRouter) {
        uiRouters.remove(uiRouter);
        priorities.remove(uiRouter);
    }

    public synchronized void registerRoute(String host, Class<? extends Activity> page) {
        // Registering a host again replaces its previous page.
        routes.put(host, page);
    }

    public synchronized void registerProtectedRoute(String host, Class<? extends Activity> page) {
        protectedRoutes.put(host, page);
    }

    @Nullable
    public synchronized Class findRoute(String host) {
        return routes.get(host);
    }

    @Nullable
    public synchronized Class findProtectedRoute(String host) {
        return protectedRoutes.get(host);
    }

    @Override
    public boolean openUri(@NonNull Context context, @Nullable String url, Bundle extras) {
        // A null or empty URL opens nothing and returns false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return openUri(context, Uri.parse(url), extras);
    }

    /**
     * Asks each router that accepts the URI to open it, in priority order, until one does.
     */
    @Override
    public boolean openUri(@NonNull Context context, @NonNull Uri uri, Bundle extras) {
        List<IUIRouter> routers;
        synchronized (this) {
            // Routers run on a copy, so they can register or unregister during the loop, and their
            // code runs outside the lock.
            routers = new ArrayList<>(uiRouters);
        }
        for (IUIRouter router : routers) {
            if (router.verifyUri(uri) && router.openUri(context, uri, extras)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean verifyUri(@NonNull Uri uri) {
        // True if any router accepts the URI; no router has to actually open it.
        for (IUIRouter router : uiRouters) {
            if (router.verifyUri(uri)) {
                return true;
            }
        }
        return false;
    }
}
