/*
 * Keeps copies of the SQLite files from the assets "db" folder in the app's private databases
 * directory and opens one by file name prefix. openDatabaseByPrefix opens the first file that
 * starts with the prefix and ends in "db"; if none exists, it calls copyAssetDatabases and
 * searches again. The static copying flag makes callers get null while a copy runs. lastError
 * holds the message of the latest failure for callers to show.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 该类用来将Assets文件夹下数据库导入到应用程序目录中的databases文件夹中，并打开该数据库进行操作。
 */
public class DatabaseCopier {
    private static String lastError;
    private static boolean copying = false;

    public static SQLiteDatabase openDatabaseByPrefix(String prefix) {
        if (copying) {
            lastError = "请稍后重试";
            return null;
        }

        // getDir creates the directory if needed and, on Android, gives it an "app_" prefix, so it
        // is separate from the folder used by Context.getDatabasePath.
        File appPath = Tools.getApplication().getApplicationContext().getDir("databases", Context.MODE_PRIVATE);
        String[] list = appPath.list();
        for (int i = 0; i < list.length; i++) {
            if (list[i].startsWith(prefix) && list[i].endsWith("db")) {
                return SQLiteDatabase.openDatabase(appPath.getPath() + File.separator + list[i], null, SQLiteDatabase.CREATE_IF_NECESSARY);
            }
        }
        copyAssetDatabases();
        appPath = Tools.getApplication().getApplicationContext().getDir("databases", Context.MODE_PRIVATE);
        list = appPath.list();
        for (int i = 0; i < list.length; i++) {
            if (list[i].startsWith(prefix) && list[i].endsWith("db")) {
                return SQLiteDatabase.openDatabase(appPath.getPath() + File.separator + list[i], null, SQLiteDatabase.CREATE_IF_NECESSARY);
            }
        }
        return null;
    }

    /**
     * 复制Asset里的所有db文件
     */
    public static void copyAssetDatabases() {
        // Set first so that openDatabaseByPrefix returns null during the copy; it is reset at the
        // end whether or not the copy failed.
        copying = true;
        String[] fileList;
        Context context = Tools.getApplication();
        String prefix;
        File appPath = null;
        File targetFile = null;
        try {
            appPath = context.getApplicationContext().getDir("databases", Context.MODE_PRIVATE);
            fileList = context.getAssets().list("db");
            String[] existsFileList = appPath.list();
            for (int i = 0; i < fileList.length; i++) {
                // An asset whose exact file name already exists is skipped, so each name is copied
                // at most once.
                boolean notExists = true;
                for (int j = 0; j < existsFileList.length; j++) {
                    if (existsFileList[j].equals(fileList[i])) {
                        notExists = false;
                        break;
                    }
                }
                if (!notExists) {
                    continue;
                }
                // 删除旧版本数据库
                prefix = extractDbPrefix(fileList[i]);
                // Deleting every existing file with the same prefix lets a renamed asset replace
                // the older copy, e.g. "towns_3.db" removes an existing "towns_2.db".
                for (int j = 0; j < existsFileList.length; j++) {
                    if (existsFileList[j].startsWith(prefix)) {
                        deleteFile(appPath.getPath(), existsFileList[j]);
                    }
                }

                targetFile = new File(appPath, fileList[i]);
                targetFile.createNewFile();
                InputStream is = context.getAssets().open("db" + File.separator + fileList[i]);
                FileOutputStream fos = new FileOutputStream(targetFile);
                byte[] buffer = new byte[1024];
                int count = 0;

                // read returns -1 at the end of the stream, which ends the loop.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            }
        } catch (Exception e) {
            // A failure stops the loop, so later assets are not copied, and the partly written
            // file is deleted so a later search does not open it.
            lastError = "SD卡故障，请清理内存后重试";
            if (targetFile != null) {
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            }
            e.printStackTrace();
        } catch (Error e) {
            lastError = "SD卡故障，请清理内存后重试";
            if (targetFile != null) {
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            }
            e.printStackTrace();
        }
        copying = false;
    }

    /**
     * 删除文件
     */
    private static void deleteFile(String path, String name) {
        path = path + File.separator + name;
        File oldFile = new File(path);
        oldFile.delete();
    }

    public static String getLastError() {
        return lastError;
    }

    /**
     * Returns the part before the last underscore of the name cut at its first dot, e.g.
     * "towns_3.db" gives "towns". A name with no underscore makes substring throw, which the copy
     * loop's catch handles.
     */
    private static String extractDbPrefix(String name) {
        String[] split = name.split("\\.");
        String noExtName = split[0];
        return noExtName.substring(0, noExtName.lastIndexOf("_"));
    }
}
