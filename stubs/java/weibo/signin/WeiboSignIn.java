/*
 * Stand-in for Weibo sign-in (a sign-in service that cannot be had here). The Weibo account
 * signed in on the device is set by a run; authorizing hands the app that account's uid and an
 * access token that the server stand-in's Weibo API accepts. With no account it cancels.
 */
package weibo.signin;

import android.app.Activity;

public final class WeiboSignIn {

    public interface Callback {
        void onSignedIn(String accessToken, String uid);

        void onCancel();
    }

    private static String signedInUid;

    private WeiboSignIn() {
    }

    /** The account the device's Weibo app is signed in with. */
    public static void setSignedInAccount(String uid) {
        signedInUid = uid;
    }

    public static void authorize(Activity activity, Callback callback) {
        if (signedInUid == null) {
            callback.onCancel();
        } else {
            // Token is built from the uid; real Weibo issues opaque tokens.
            callback.onSignedIn("wbtoken-" + signedInUid, signedInUid);
        }
    }
}
