/*
 * Declares one native method that takes an APK path, a patch path and an output path and returns
 * an int.
 */
package com.netease.ldversionupdate.diffupdate;

public class DiffTool {

    public static native int updateVersion(String apkPath,
                                           String patchPath,
                                           String newFilePath);

}
