package com.bellenor.clover.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenor.clover.bizlib.basehttp.BaseRequest;
import com.bellenor.clover.context.SocialGameApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the device would: the Application from the manifest, pointed at a server
 * stand-in started before it; started activities are launched in turn.
 */
public final class AppDriver {

    /**
     * The stand-in, started before the first Application. Robolectric keeps the app's static
     * state (services, preferences, the IM) from one test to the next within a test class, so
     * the stand-in's state is kept alongside it; each test class runs in a JVM of its own.
     */
    public static StandInServer server;

    private AppDriver() {
    }

    /**
     * The manifest's Application, after the stand-in is up; with an account, that account's
     * session is saved as a previous login would have left it.
     */
    public static class App extends SocialGameApplication {
        @Override
        public void onCreate() {
            // Started once per JVM; later Applications in the same test class reuse it and its
            // state.
            if (server == null) {
                try {
                    server = StandInServer.start();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Set before super.onCreate, so the app's requests go to this server from the first
            // one.
            System.setProperty(BaseRequest.SERVER_PROPERTY, server.origin());
            String account = savedAccount();
            // No account, or an empty one, leaves no session saved.
            if (account != null && !account.isEmpty()) {
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
                prefs.putString("login_accountId", account);
                // The session id is the one the server holds for that account, so it recognises
                // the saved session.
                prefs.putString("login_sessionId", server.user(account).getString("sessionId"));
                prefs.apply();
            }
            // Before super.onCreate, which sets Glide's tag id again.
            forgetGlideTag();
            // Animations end at once: the home tab's never-ending ones would keep Robolectric's
            // looper from ever going idle.
            android.animation.ValueAnimator.setDurationScale(0f);
            super.onCreate();
        }

        /** The account whose session a previous login left, if any. */
        protected String savedAccount() {
            return System.getProperty("clover.start.account");
        }
    }

    /** The app with account 10001's session saved, as after an earlier login. */
    public static class SavedSessionApp extends App {
        @Override
        protected String savedAccount() {
            return "10001";
        }
    }

    /** Runs the services the app asked to start, as the system would. */
    public static void runStartedServices() {
        Intent intent;
        // Loops until none is left, so services started by the ones run here are run too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> type =
                        (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
                // Flags 0 and start id 1, as for a service's first start.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The launcher activity, run until the splash has routed; answers the screen it opened. */
    public static Activity startFromLauncher() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.bellenor.clover", "com.bellenor.clover.splash.SplashActivity");
        launch(launcher);
        // Three and a half seconds of main-thread time let the splash route on; null when it
        // started nothing.
        idle(3500);
        return followStarted();
    }

    /**
     * Robolectric keeps static state between tests: Glide's view tag id, set once per process by
     * the Application, is cleared so that the next test's Application may set it again.
     */
    private static void forgetGlideTag() {
        try {
            for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
                java.lang.reflect.Field field = com.bumptech.glide.request.target.ViewTarget.class.getDeclaredField(name);
                field.setAccessible(true);
                // tagId back to unset and the used-once flag to false; both fields are static,
                // hence null as the target.
                field.set(null, name.equals("tagId") ? null : Boolean.FALSE);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume to visible. The intent
            // must name a component.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the activity most recently asked for, or null when none was. */
    public static Activity followStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : launch(intent);
    }

    /**
     * Waits until an activity of the given type is asked for, skipping others asked for before
     * it, and answers its intent.
     */
    public static Intent awaitStarted(final Class<? extends Activity> type) throws Exception {
        final Intent[] found = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                // Activities asked for before the match are taken off the queue and dropped; those
                // after it stay for later calls.
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    // Intents with no component, such as implicit ones, never match.
                    if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                        found[0] = intent;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Lays a view out on a 720 x 1280 screen, so that a list binds its rows. */
    public static void layOut(View view) {
        // Exact sizes, so the view gets the full screen whatever its layout params ask.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** Lets time pass on the main thread. */
    public static void idle(long millis) {
        // Advances the main looper's clock by millis, running what falls due in that time.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds, for answers from the network. */
    public static void until(Callable<Boolean> condition) throws Exception {
        Waits.until(condition);
    }

    /** The text of the latest toast, the app's custom ones included; "" when there is none. */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // No toast yet gives "", so contains() checks fail rather than throw.
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            // A plain toast carries its text directly.
            return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        List<String> texts = new java.util.ArrayList<>();
        collectTexts(toast.getView(), texts);
        // A custom toast's texts come out as a list, e.g. "[Title, Body]", so callers test with
        // contains().
        return texts.toString();
    }

    /** The texts of the visible TextViews in a window, in order. */
    public static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; order is depth first, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

}
