/*
 * Static helpers shared by the app: resources, dp/sp conversion, lenient number and date parsing,
 * version comparison, finding a file by MD5, clipboard, Wi-Fi state and reading the channel
 * appended to the installed APK. Most of them use the Application stored by init, so init must run
 * before them. The parse helpers never throw and return a default instead.
 */
package com.zenlenix.utils;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 常用工具：资源、尺寸、字符串、解析、广播、版本比较等
 */
public final class Tools {

    /**
     * Set by init. Helpers that read it throw a NullPointerException before init has run.
     */
    private static Application application;

    /** The bytes that end a channel trailer; the same as UpgradeTool.SIGNATURE, which writes it. */
    private static final byte[] CHANNEL_SIGNATURE = {50, 102, 86, 23, 105};

    private Tools() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getString(@StringRes int resId) {
        return application.getString(resId);
    }

    @Nullable
    public static Drawable getDrawable(@DrawableRes int resId) {
        // A missing resource, or any other exception from the lookup, gives null instead of
        // throwing.
        try {
            return ContextCompat.getDrawable(application, resId);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(application, resId);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean notEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Adds 0.5 before truncating, so the result is rounded: at density 1.5, 7 dip is 10.5 px and
     * becomes 11.
     */
    public static int getPixelByDip(float dip) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                application.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getPixelBySp(int sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                application.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the framework has no such dimen, and that is reported as
        // height 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A global broadcast limited to this app's package; receivers register with
     * Context.registerReceiver.
     */
    public static void sendBroadcast(String action) {
        application.sendBroadcast(new Intent(action).setPackage(application.getPackageName()));
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            // trim() accepts values with spaces around them. A null value throws inside the try,
            // so null, empty or malformed input all return the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        try {
            return Float.parseFloat(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static boolean parseBoolean(String value) {
        // Only "true" in any case, or exactly "1", counts as true. Null, "yes" and " 1" are false.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or epoch milliseconds; 0 when none fits.
     */
    public static long parseDateTime(String value) {
        if (isEmpty(value)) {
            return 0;
        }
        // The full pattern is tried first because parse(String) accepts a matching prefix, so the
        // date-only pattern would read a date-time and drop its time. Each call builds its own
        // formatter, and parsing uses the default time zone.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(value).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        // Reached when neither pattern parses, so a plain number such as "1500000000000" is taken
        // as epoch milliseconds. Anything else gives 0.
        return parseLong(value, 0);
    }

    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no service or active network, when the network is not connected, or
        // when it is not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Compares dotted versions part by number: negative when a is older than b.
     */
    public static int compareVersion(String a, String b) {
        // Splits on literal dots; a null version has no parts at all.
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            // Missing parts count as 0 and non-numeric parts parse to 0. So "1.2" equals "1.2.0",
            // and "1.10" is newer than "1.9" because 10 > 9.
            int l = i < left.length ? parseInt(left[i]) : 0;
            int r = i < right.length ? parseInt(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * The file in the folder whose MD5 is the given one, or null.
     */
    @Nullable
    public static File checkFileExit(String dir, String md5) {
        // listFiles returns null when the path is missing or is not a directory.
        File[] files = new File(dir).listFiles();
        if (files == null || isEmpty(md5)) {
            return null;
        }
        for (File file : files) {
            // Hashes every regular file in full until one matches, and compares hex
            // case-insensitively. A file that cannot be read hashes to null and never matches.
            if (file.isFile() && md5.equalsIgnoreCase(fileMd5(file))) {
                return file;
            }
        }
        return null;
    }

    private static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return CryptoUtils.bytesToHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static void setClipText(String text) {
        ClipboardManager manager = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * The channel written into the APK's trailer (UpgradeTool.writeChannel): channel bytes, their
     * length as a little-endian short, then UpgradeTool.SIGNATURE. Null when the APK has none.
     */
    @Nullable
    public static String readChannel() {
        byte[] signature = CHANNEL_SIGNATURE;
        // sourceDir is the installed APK, which is read only at its end.
        try (RandomAccessFile file = new RandomAccessFile(application.getApplicationInfo().sourceDir, "r")) {
            long length = file.length();
            byte[] tail = new byte[signature.length];
            // Without the trailing signature bytes the APK carries no channel, and the result is
            // null.
            file.seek(length - signature.length);
            file.readFully(tail);
            if (!java.util.Arrays.equals(tail, signature)) {
                return null;
            }
            file.seek(length - signature.length - 2);
            // The two bytes before the signature are the length, low byte first. Example: channel
            // "abc" ends the file with 'a' 'b' 'c' 3 0 and then the signature, so size = 3 | (0 <<
            // 8) = 3, and the channel starts 3 + 2 + signature length bytes from the end.
            int size = (file.read() & 0xff) | ((file.read() & 0xff) << 8);
            byte[] channel = new byte[size];
            file.seek(length - signature.length - 2 - size);
            file.readFully(channel);
            // A bad length that seeks before the start of the file, or any read error, lands in
            // the catch and gives null.
            return new String(channel, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] getBytes(String text) {
        // Null gives an empty array, so callers such as HashUtils.md5 hash empty input instead of
        // failing.
        return text == null ? new byte[0] : text.getBytes(Charset.forName("UTF-8"));
    }
}
