/*
 * Static helpers for the downloader: MD5 of strings and files, file checks, storage and network
 * state, deletion, task ids and progress text. checkIsExist builds on the file hash, and
 * generateId builds on the string hash.
 */
package com.netease.ldversionupdate.downloader;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 下载工具方法
 */
public class DownloadTool {

    public static boolean isEmpty(final String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 字符串的 md5（小写十六进制）
     */
    public static String md5(final String text) {
        try {
            // Hashes the UTF-8 bytes; any failure, including a null text, returns an empty string.
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 文件的 md5（小写十六进制），读不到时为空串
     */
    public static String getMd5FromFile(final File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream; the > 0 test also stops on a zero-byte
            // read.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(final byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x writes each byte as two lowercase hex digits, and a negative byte such as -1
            // prints as ff. A 16-byte digest therefore gives 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * 文件存在且 md5 相符
     */
    public static boolean checkIsExist(final String path, final String md5) {
        File file = new File(path);
        // An empty expected md5 fails before any hashing is done. The comparison ignores case, so
        // an uppercase md5 still matches. An unreadable file hashes to an empty string, which does
        // not match.
        return !isEmpty(md5) && file.isFile() && md5.equalsIgnoreCase(getMd5FromFile(file));
    }

    public static boolean hasSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkConnected(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void deleteFile(final String... paths) {
        for (String path : paths) {
            if (!isEmpty(path)) {
                // The result of delete is ignored, so a file that is already gone causes no error.
                new File(path).delete();
            }
        }
    }

    /**
     * 同一地址和路径得到同一个任务 id
     */
    public static int generateId(final String url, final String path) {
        // url and path are joined with no separator before hashing. String.hashCode of the hex
        // text is stable, so the same pair gives the same id across runs.
        return md5(url + path).hashCode();
    }

    /**
     * 例如 "1.2M/5.0M"
     */
    public static String getProgressFormatStr(final long sofar, final long total) {
        // Divides by 1048576 (1024*1024). Example: sofar 1258291 and total 5242880 give
        // "1.2M/5.0M". Locale.US keeps the dot as the decimal separator.
        return String.format(Locale.US, "%.1fM/%.1fM", sofar / 1048576f, total / 1048576f);
    }
}
