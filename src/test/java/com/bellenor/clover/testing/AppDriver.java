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

    /** The stand-in of the current run, started before the Application. */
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
            try {
                server = StandInServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BaseRequest.SERVER_PROPERTY, server.origin());
            String account = System.getProperty("clover.start.account");
            if (account != null && !account.isEmpty()) {
                SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(this).edit();
                prefs.putString("login_accountId", account);
                prefs.putString("login_sessionId", server.user(account).getString("sessionId"));
                prefs.apply();
            }
            super.onCreate();
        }
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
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

    /** Lets time pass on the main thread. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds, for answers from the network. */
    public static void until(Callable<Boolean> condition) throws Exception {
        Waits.until(condition);
    }

    /** The texts of the visible TextViews in a window, in order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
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
