/*
 * Support for package updates: picks a directory for downloads, copies the installed APK to a
 * given path, appends or strips a channel id at the end of an APK file, and hands a package to the
 * system installer or a URL to whatever app views it. writeChannel and removeChannel share one
 * trailer layout, recognised by the SIGNATURE bytes at the very end, and removeChannel cuts the
 * file back to the length it had before writeChannel. The path, install and URL helpers take their
 * Context from DownloadManager, so DownloadManager.init must run first.
 */
package com.netease.ldversionupdate.diffupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.netease.ldversionupdate.downloader.DownloadManager;

import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 增量升级工具
 */

public class UpgradeTool {

    /**
     * Trailer marker: writeChannel ends the file with these five bytes, and removeChannel acts
     * only when the last five bytes equal them.
     */
    public static final byte[] SIGNATURE = new byte[]{
            50, 102, 86, 23, 105
    };

    /**
     * 默认下载信息存放路径
     *
     * @param urlMd5 子目录名
     * @return 存放路径
     */
    public static String getDefaultSaveRootPath(String urlMd5) {
        String rootPath;
        try {
            // Uses external storage when it is mounted, else the app's internal files directory; a
            // RuntimeException from the storage calls also falls back to internal storage.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {//判断sdcard是否存在 需要读写权限
                rootPath = Environment.getExternalStorageDirectory()
                        + File.separator + urlMd5;
            } else {
                rootPath = DownloadManager.getInstance().getContext().getFilesDir().getPath()
                        + File.separator + urlMd5;
            }
        } catch (RuntimeException e) {
            //to catch getExternalStorageDirectory() exception
            rootPath = DownloadManager.getInstance().getContext().getFilesDir().getPath()
                    + File.separator + urlMd5;
        }
        File file = new File(rootPath);
        // The directory is created here, so callers can place files in the returned path directly.
        if (!file.exists()) {
            file.mkdirs();
        }
        return rootPath;
    }

    /**
     * 备份应用到新包
     *
     * @return boolean
     */
    public static boolean backupApp(String patchBackupPath, Context context) {
        boolean ret = false;
        int BUFFER = 8192;
        byte data[] = new byte[BUFFER];
        int count;

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            String pkgName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkgName, 0);
            // sourceDir is the installed APK, copied byte for byte; true comes back only after the
            // whole copy, and any failure, such as an unwritable target, gives false.
            String sourceDir = appInfo.sourceDir;
            in = new FileInputStream(sourceDir);
            out = new FileOutputStream(patchBackupPath);
            while ((count = in.read(data)) > 0) {
                out.write(data, 0, count);
            }
            in.close();
            out.flush();
            out.close();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 删除文件中的渠道id
     *
     * @param filePath 文件路径
     * @return 0表示删除成功，-1表示未找到渠道签名
     */
    public static int removeChannel(String filePath) {
        int errCode = 0;
        byte[] sig = new byte[SIGNATURE.length];
        // The file is closed on every way out, a mismatch and a failed read included.
        try (RandomAccessFile writer = new RandomAccessFile(filePath, "rw")) {
            final long length = writer.length();
            // A file shorter than five bytes makes this seek negative, which throws and returns
            // -1.
            writer.seek(length - SIGNATURE.length);
            writer.readFully(sig);
            if (!isSignatureMatched(sig)) {
                errCode = -1;
            } else {
                writer.seek(length - SIGNATURE.length - 2);
                final int bodyLen = readChannelLength(writer);
                // Worked example: a 1000-byte file given channel "abc" became 1010 bytes; the
                // stored length is 3, so this seeks to 1010 - 5 - 2 - 5 = 998, the two bytes
                // writeChannel overwrote.
                writer.seek(length - SIGNATURE.length - 2 - (bodyLen + 2));
                writer.write(0);
                writer.write(0);
                // In that example the file is cut back to 1000 bytes, with its last two bytes now
                // zero.
                writer.setLength(length - SIGNATURE.length - 2 - (bodyLen + 2) + 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A file that could not be read or cut has kept its channel.
            errCode = -1;
        }
        return errCode;
    }


    /**
     * A wrong length counts as a mismatch; otherwise every byte must match.
     */
    private static boolean isSignatureMatched(byte[] data) {
        boolean matched = false;
        if (data.length == SIGNATURE.length) {
            for (int i = 0; i < SIGNATURE.length; i++) {
                if (data[i] != SIGNATURE[i]) {
                    return matched;
                }
            }
            matched = true;
        }
        return matched;
    }

    /**
     * Reads the short that writeShort stores, low byte first; if a read fails, the byte not read
     * counts as zero.
     */
    private static int readChannelLength(RandomAccessFile reader) {
        Byte high = 0x00;
        Byte low = 0x00;
        try {
            low = reader.readByte();
            high = reader.readByte();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (high << 8) | low;
    }

    /**
     * 写入渠道id
     *
     * @param file      apk文件
     * @param channelId 渠道id
     * @return 0:写入成功，-1:写入失败
     */
    public static int writeChannel(File file, String channelId) {
        try {
            byte[] bytes = channelId.getBytes("UTF-8");
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            // Overwrites the file's last two bytes with the count of bytes written after them:
            // channel bytes, a 2-byte length and the signature. For "abc" that count is 3 + 2 + 5
            // = 10, and the file grows by exactly 10. Expects a file with no trailer yet.
            randomAccessFile.seek(file.length() - 2);
            UpgradeTool.writeShort(2 + bytes.length + SIGNATURE.length, randomAccessFile);
            randomAccessFile.write(bytes);
            UpgradeTool.writeShort(bytes.length, randomAccessFile);
            randomAccessFile.write(SIGNATURE);
            randomAccessFile.close();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Writes the low 16 bits of value, low byte first, matching readChannelLength.
     */
    private static void writeShort(int value, DataOutput writer) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) value);
        writer.write(buffer.array());
    }


    /**
     * 安装程序
     *
     * @param filePath apk 路径
     */
    public static void installApk(String filePath) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(installUri(filePath), "application/vnd.android.package-archive");
        // setFlags replaces the flag added above; the read grant lets the installer open the
        // content URI, and NEW_TASK allows starting from a non-Activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        DownloadManager.getInstance().getContext().startActivity(i);
    }

    /**
     * The package as the installer may read it: a content URI from the app's file provider, since
     * a file URI may not leave the app on Android 7 and later.
     */
    static Uri installUri(String filePath) {
        Context context = DownloadManager.getInstance().getContext();
        // Needs a FileProvider declared with this authority whose paths cover filePath; otherwise
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
    }

    /**
     * 打开网页下载
     *
     * @param url 网页下载地址
     */
    public static void downloadFromWap(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A failure to start, such as no app that handles the URL, is only printed.
        try {
            DownloadManager.getInstance().getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
