/*
 * Writes a Bitmap into an ExampleApp/data folder and returns the saved file's full path, or null.
 * The folder is on external storage when it is mounted, and in the app's files folder otherwise.
 * The image format follows the file name's extension. An existing file with the same name is kept
 * and reported as saved without being rewritten.
 */
package com.bellenor.clover.bizlib.config;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * @param bmpName 名字应该带有格式，比如512.jpg,png之类的
     */
    @Nullable
    public static String saveBitmap(Bitmap bmp, @NonNull String bmpName) {
        if (bmp == null) {
            return null;
        }
        File appDir;
        // 存到SD卡上
        if (isExternalStorageMounted()) {
            appDir = Environment.getExternalStorageDirectory();
        } else {
            // Without external storage the app's own files folder is the one it can write to.
            appDir = Tools.getApplication().getFilesDir();
        }
        // If something that is not a directory occupies this path, it is deleted first. The second
        // check then creates the folder when nothing is there at all.
        File file = new File(appDir.getPath() + "/ExampleApp/data/");
        if (!file.isDirectory()) {
            file.delete();
            file.mkdirs();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        // 判断文件中图片是否存在
        boolean success = writeBitmap(file.getPath(), bmpName, bmp);
        // For bmpName "512.jpg" the result is the folder path followed by "/512.jpg".
        return success ? file.getPath() + "/" + bmpName : null;
    }

    private static boolean writeBitmap(String dirs, String fileName, Bitmap bitmap) {
        // 如果文件夹不存在则创建
        File dirFiles = new File(dirs);
        if (!dirFiles.exists()) {
            dirFiles.mkdirs();
        }
        // 文件夹存在,开始写图
        File file = new File(dirs + "/" + fileName);
        // An existing file counts as success as it is, so saving a new bitmap under a used name
        // keeps the old image.
        if (!file.exists()) {
            FileOutputStream fos = null;
            boolean compressed = false;
            try {
                fos = new FileOutputStream(file);
                if (Tools.notEmpty(fileName)) {
                    int index = fileName.lastIndexOf(".");
                    // The dot must not be the last character, and case is ignored. "a.PNG" is
                    // written as PNG at quality 100 and "a.jpeg" as JPEG at quality 75, while
                    // "a.gif" or "a" writes nothing.
                    if (index != -1 && index + 1 < fileName.length()) {
                        String imagePostfix = fileName.substring(index + 1).toLowerCase();
                        if ("png".equals(imagePostfix)) {
                            compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } else if ("jpg".equals(imagePostfix) || "jpeg".equals(imagePostfix)) {
                            compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                        }
                    }
                }
                // A name without png, jpg or jpeg, or a failed compression, leaves no empty file
                // that a later call would take for the image.
                if (!compressed) {
                    file.delete();
                }
                return compressed;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed on every path, including after the delete above.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断外存是不是可以看见的
     *
     * @return true 外存是可以使用的
     */
    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
