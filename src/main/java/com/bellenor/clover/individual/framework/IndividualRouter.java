/*
 * Single UI router for the individual screens. Creating its only instance registers three route
 * names with the shared Router, and verifyUri accepts only clover-scheme URIs whose host is one of
 * those names. The string form of openUri parses non-empty input and hands it to the Uri form.
 */
package com.bellenor.clover.individual.framework;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.router.IUIRouter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.firstmodify.FirstModifyActivity;
import com.bellenor.clover.individual.individual.IndividualActivity;
import com.bellenor.clover.individual.mine.MineActivity;

import java.util.ArrayList;
import java.util.List;

class IndividualRouter implements IUIRouter {
    /**
     * This is assigned during static initialisation, before VALID_HOST, so the constructor runs
     * while VALID_HOST is still null and must not read it.
     */
    private static IndividualRouter mIndividualRouter = new IndividualRouter();

    public static IndividualRouter getInstance() {
        return mIndividualRouter;
    }

    private IndividualRouter() {
        Router.getInstance().registerRoute("mine", MineActivity.class);
        Router.getInstance().registerRoute("individual", IndividualActivity.class);
        Router.getInstance().registerRoute("first_modify", FirstModifyActivity.class);
    }

    /**
     * This holds the same three names the constructor registers, and verifyUri checks hosts
     * against this list alone, so the two must change together.
     */
    private static final List<String> VALID_HOST = new ArrayList<String>() {
        {
            add("mine");
            add("individual");
            add("first_modify");
        }
    };


    @Override
    public boolean openUri(@NonNull Context context, @Nullable String uri, Bundle bundle) {
        // Input that Tools.isEmpty rejects short-circuits to false before Uri.parse runs.
        return !Tools.isEmpty(uri) && openUri(context, Uri.parse(uri), bundle);
    }

    @Override
    public boolean openUri(@NonNull Context context, @NonNull Uri uri, Bundle bundle) {
        return false;
    }

    @Override
    public boolean verifyUri(@NonNull Uri uri) {
        return Tools.equals("clover", uri.getScheme()) && Tools.notEmpty(uri.getHost()) && VALID_HOST.contains(uri.getHost());
    }
}
