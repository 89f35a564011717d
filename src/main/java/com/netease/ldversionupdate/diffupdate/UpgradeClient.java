/*
 * Drives an app upgrade through one shared client. It either downloads a patch and merges it,
 * through a native library, with a copy of the installed APK, or it downloads the full APK; either
 * way it then checks the result's MD5. startUpgrade checks the inputs, derives the cache file
 * paths and starts an UpgradeRequest. The request's download callbacks post messages to
 * mainHandler, whose handleMessage moves the task on and calls notifyListener on the main thread.
 * Merging and verification run on a worker thread and report back through the same handler, and a
 * failed patch attempt falls back to a full download. isRunning, taskId and the paths are shared
 * state set by the latest startUpgrade.
 */
package com.netease.ldversionupdate.diffupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.netease.ldversionupdate.downloader.Constants;
import com.netease.ldversionupdate.downloader.DownloadLog;
import com.netease.ldversionupdate.downloader.DownloadManager;
import com.netease.ldversionupdate.downloader.DownloadTool;

import java.io.File;
import java.io.RandomAccessFile;

public class UpgradeClient {

    public static final int CHANNEL_LENGTH = 2;

    /**
     * Message codes for mainHandler, sent by UpgradeRequest's download listeners and by the worker
     * thread in handleDownloadCompleteEvent; each value must stay distinct because handleMessage
     * switches on them.
     */
    static final int START_DOWNLOAD_FULLAPK_MSG = -1;
    static final int FULLAPK_VERIFY_FAILED_MSG = -2;
    static final int DOWNLOAD_ERROR_PATCH_EVENT_MSG = -3;
    static final int DOWNLOAD_ERROR_FULL_EVENT_MSG = -4;
    static final int SUCCESS_BY_PATTH_MSG = 2;
    static final int SUCCESS_BY_FULL_MSG = 3;

    static final int DOWNLOAD_CANCEL_EVENT_MSG = -5;
    static final int DOWNLOAD_COMPLETE_EVENT_MSG = 1;


    private String fullUrl;
    private String patchUrl;
    private String fullMd5;
    private String patchMd5;
    private String originalMd5;
    /**
     * Rebuilt on every startUpgrade call and filled by notifyListener just before each listener
     * callback.
     */
    private Response response;
    private UpgradeListener listener;
    private Options opts;
    /**
     * Id of the current download as returned by UpgradeRequest.start; cancelTask and the listener
     * callbacks use it.
     */
    private int taskId;

    /**
     * Cache file paths derived in initPath from the current URLs and MD5s; the handler and both
     * makeInstallPath methods read them.
     */
    private String backupPath;
    private String patchPath;
    private String fullPath;

    /**
     * volatile so that a cancelTask from another thread is seen by the next startUpgrade; true
     * from the start of a request until its final success, error or cancel message.
     */
    private volatile boolean isRunning = false;


    private String channel = "360";


    /**
     * Static defaults that Options reads when it is built; initPath overwrites them with each
     * task's options, so a later new Options() starts from the last task's values.
     */
    private static String cacheDir = Constants.CACHE_PATH;
    private static int callBackTimesWhenProgress = Constants.DEFAULT_CALLBACK_PROGRESS_TIMES;
    private static boolean isSupportDiff = true;

    //加载差分合并库，加载失败则只能全量升级
    static {
        // If the native merge library cannot load, isSupportDiff turns false and isPatchTask then
        // always chooses the full download.
        try {
            System.loadLibrary("Upgrade");
        } catch (Throwable e) {
            isSupportDiff = false;
            e.printStackTrace();
        }
    }

    private UpgradeClient() {

    }

    /**
     * Cancels the download in the download manager and clears isRunning at once, so a following
     * startUpgrade with the same arguments is not dropped as a repeat.
     */
    public void cancelTask() {
        DownloadManager.getInstance().cancelTask(taskId);
        isRunning = false;
    }

    /**
     * Lazily created singleton through the holder class; every UpgradeRequest reaches this same
     * instance and its mainHandler.
     */
    public static UpgradeClient getDefault() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run before startUpgrade, which reads the context back from DownloadManager for the
     * network check and the APK backup.
     */
    public void init(Context context) {
        DownloadManager.getInstance().init(context);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 获取安装目录
     */
    String getInstallPath() {

        // Set only once initPath has run; it holds the full APK location, which is also where a
        // merged patch ends up.
        return fullPath;
    }

    /**
     * 开始进行差分升级请求
     */
    public void startUpgrade(String fullUrl, String patchUrl, String fullMd5, String patchMd5, String originalMd5,
                             Options options) {
        // Same as the seven-argument form but with no listener, so no result is reported.
        startUpgrade(fullUrl, patchUrl, fullMd5, patchMd5, originalMd5, options, null);
    }

    /**
     * 开始进行差分升级请求
     */
    public void startUpgrade(String fullUrl, String patchUrl, String fullMd5, String patchMd5, String originalMd5,
                             Options options, UpgradeListener listener) {

        // Both sides are MD5s of the concatenated strings (null parts become "null"), comparing
        // the new request with the last accepted one; a matching task that is still running is
        // ignored.
        String tmp1 = fullUrl + patchUrl + fullMd5 + patchMd5;
        String tmp2 = DownloadTool.md5(this.fullUrl + this.patchUrl + this.fullMd5 + this.patchMd5);
        boolean isSameTask = DownloadTool.md5(tmp1).equals(tmp2);
        if (isSameTask && isRunning) {
            DownloadLog.i("repeat task");
            return;
        }

        // A different task replaces the running one: its download is cancelled before any new
        // state is set.
        if (isRunning) {
            DownloadManager.getInstance().cancelTask(taskId);
            isRunning = false;
        }

        //如果为空则使用默认的配置
        this.opts = options == null ? new Options() : options;
        // The listener and response are set before the input checks so that the early errors below
        // reach this call's listener.
        this.listener = listener;
        this.response = new Response();

        //判断fullUrl是否为空
        if (DownloadTool.isEmpty(fullUrl)) {
            notifyListener(Response.ERR_PARAMETER, false);
            return;
        }
        //如果没有sd卡则跳转到浏览器

        if (!DownloadTool.hasSD()) {
            // Without external storage the full URL is handed to UpgradeTool.downloadFromWap, and
            // an error is still reported.
            UpgradeTool.downloadFromWap(fullUrl);
            notifyListener(Response.ERR_NO_SD, false);
            return;
        }

        //如果没有网络就不请求
        if (!DownloadTool.isNetworkConnected(DownloadManager.getInstance().getContext())) {
            notifyListener(Response.ERR_NO_NET, false);
            return;
        }

        //赋值给成员变量
        this.fullUrl = fullUrl;
        // The fields are stored only after every check passes, so a rejected call leaves the
        // previous task's values for the next repeat check.
        this.patchUrl = patchUrl;
        this.fullMd5 = fullMd5;
        this.patchMd5 = patchMd5;
        this.originalMd5 = originalMd5;

        //初始化安装路径
        initPath();
        //文件是否存在
        boolean isExist = checkLocalIsExist();
        //如果不存在，则请求网络下载
        if (!isExist) {
            //开始请求
            startUpgradeRequest(isPatchTask());
        }
    }

    /**
     * 开始请求网络
     * @param isPatchTask 是否是差分任务
     */
    private void startUpgradeRequest(boolean isPatchTask) {

        // The patch request writes to patchPath and the full request to fullPath; either way
        // taskId is replaced by the new download's id.
        if (isPatchTask) {
            taskId = new UpgradeRequest(patchUrl, patchPath, opts, true, listener).start();
        } else {
            taskId = new UpgradeRequest(fullUrl, fullPath, opts, false, listener).start();
        }

        isRunning = true;
    }

    public Handler getHandler() {
        return mainHandler;
    }



    /**
     * Copies the cache settings from the options into the static defaults, then names each file by
     * an MD5 of a URL and fullMd5. The same inputs therefore always map to the same files, so
     * checkLocalIsExist can find a finished full APK again. The backup and patch names use the
     * same two strings in opposite order, which gives two distinct names.
     */
    private void initPath() {
        cacheDir = opts.cacheDir;
        callBackTimesWhenProgress = opts.callBackTimesWhenProgress;
        //差分更新时的原文件备份地址
        backupPath = UpgradeTool.getDefaultSaveRootPath(cacheDir) + File.separator + DownloadTool.md5
                (fullMd5 + patchUrl) + ".apk";

        //patch文件地址
        patchPath = UpgradeTool.getDefaultSaveRootPath(cacheDir) + File.separator + DownloadTool.md5(patchUrl +
                fullMd5) + ".patch";

        //下载全量包地址
        fullPath = UpgradeTool.getDefaultSaveRootPath(cacheDir) + File.separator + DownloadTool.md5(fullUrl +
                fullMd5) + ".apk";
    }

    /**
     * 处理下载错误
     */

    private void handleDownloadErrorEvent(Throwable e, boolean isDiff) {
        // The stack trace is appended to the description, which notifyListener keeps as it is for
        // ERR_DOWNLOAD.
        if (null != e) {
            response.desc += Log.getStackTraceString(e);
        }

        notifyListener(Response.ERR_DOWNLOAD, isDiff);
        isRunning = false;

        DownloadTool.deleteFile(patchPath, backupPath, fullPath);
    }

    /**
     * 处理下载成功事件
     */

    private void handleDownloadCompleteEvent(final boolean isPatchTask) {

        // Merging and MD5 checks read whole files, so they run on a new thread; the outcome comes
        // back to handleMessage as a success message, the full-download fallback or the
        // verify-failed message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isPatchTask) {
                    if (makeInstallPathByPatch()) {
                        mainHandler.sendEmptyMessage(SUCCESS_BY_PATTH_MSG);
                    } else {
                        mainHandler.sendEmptyMessage(START_DOWNLOAD_FULLAPK_MSG);
                    }
                } else {
                    if (makeInstallPathByFull()) {
                        mainHandler.sendEmptyMessage(SUCCESS_BY_FULL_MSG);
                    } else {
                        mainHandler.sendEmptyMessage(FULLAPK_VERIFY_FAILED_MSG);
                    }
                }

            }
        }).start();
    }

    /**
     *  在主线程通知listener
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            boolean isPatchTask;
            // Runs on the main looper whatever thread sent the message, so every listener callback
            // made from here happens on the main thread.
            switch (msg.what) {
                case START_DOWNLOAD_FULLAPK_MSG:
                    //开始下载全量包
                    DownloadTool.deleteFile(patchPath, backupPath);
                    // Any merged file left at fullPath is removed too, so the full download starts
                    // with an empty target.
                    new File(fullPath).delete();
                    startUpgradeRequest(false);
                    break;
                case SUCCESS_BY_FULL_MSG:
                    //全量升级成功
                    notifyListener(Response.SUCCESS, false);
                    isRunning = false;
                    break;
                case FULLAPK_VERIFY_FAILED_MSG:
                    //全量包md5验证失败
                    notifyListener(Response.ERR_FULLMd5_VERIFY, false);
                    isRunning = false;
                    break;
                case SUCCESS_BY_PATTH_MSG:
                    //差分升级成功
                    notifyListener(Response.SUCCESS, true);
                    isRunning = false;
                    break;
                case DOWNLOAD_ERROR_FULL_EVENT_MSG:
                    //直接下载全量全量出错
                    handleDownloadErrorEvent((Throwable) msg.obj, false);
                    break;
                // A failed patch download is reported as an error with isDiff true, then a full
                // download starts, so one upgrade can give the listener an error followed later by
                // a success.
                case DOWNLOAD_ERROR_PATCH_EVENT_MSG:
                    //差分任务下载出错
                    handleDownloadErrorEvent((Throwable) msg.obj, true);
                    //尝试开始全量包升级
                    startUpgradeRequest(false);
                    isRunning = true;
                    break;
                case DOWNLOAD_COMPLETE_EVENT_MSG:
                    // msg.obj carries the boxed isPatchTask flag sent by UpgradeRequest.
                    isPatchTask = (Boolean) msg.obj;
                    handleDownloadCompleteEvent(isPatchTask);
                    break;
                case DOWNLOAD_CANCEL_EVENT_MSG:
                    isPatchTask = (Boolean) msg.obj;
                    handleCancelEvent(isPatchTask);
                    break;
            }
        }
    };

    /**
     * Sets response.code and a description for the code, and deletes leftover files for some
     * failure codes. It then routes CANCEL to cancel, SUCCESS to success and every other code to
     * error. Without a listener nothing is set or deleted.
     */
    private void notifyListener(int code, boolean isDiff) {
        if (listener == null) {
            return;
        }
        response.code = code;
        switch (code) {
            case Response.SUCCESS:
                response.desc = "success";
                // On success the install path is always fullPath, for both full and merged APKs.
                response.installApkPath = fullPath;
                break;
            case Response.ERR_NO_NET:
                response.desc = "no network";
                break;
            case Response.ERR_NO_SD:
                response.desc = "has no sd card";
                break;
            case Response.ERR_PARAMETER:
                response.desc = "fullUrl or fullMd5 is null";
                break;
            case Response.ERR_DIFF_FAILED:
                response.desc = "diff upgrade failed";
                DownloadTool.deleteFile(patchPath, backupPath, fullPath);
                break;
            case Response.ERR_FULLMd5_VERIFY:
                response.desc = "download success but fullMd5 verify failed";
                DownloadTool.deleteFile(patchPath, backupPath, fullPath);
                break;
            case Response.ERR_BACKUP_OLD_APK:
                response.desc = "copy the old apk failed";
                break;
            case Response.ERR_MERGE_PATCH:
                response.desc = "merge faild with the so";
                break;
            case Response.ERR_DIFF_SIGNED_INVALID:
                response.desc = "signature of patch is invalid";
                break;
            case Response.ERR_DIFF_MD5_FAILED:
                response.desc = "the patch file is invalid";
                break;
            case Response.ERR_FULL_MD5_FROM_PATCH:
                response.desc = "the apk is invalid by merge";
                break;
            case Response.CANCEL:
                response.desc = "user cancel the task";
                break;
            case Response.ERR_DOWNLOAD:
                // ERR_DOWNLOAD keeps whatever description was built before, such as an appended
                // stack trace.
                DownloadTool.deleteFile(patchPath, backupPath, fullPath);
                break;
        }

        if (Response.CANCEL == code) {
            listener.cancel(isDiff, taskId);
        } else if (Response.SUCCESS != code) {
            listener.error(response, isDiff);
        } else {
            listener.success(response, taskId, isDiff);
        }
    }

    /**
     * Called on a worker thread after the patch download. In order it validates the patch, backs
     * up the installed APK and strips its channel, merges backup and patch into fullPath, checks
     * the result against originalMd5 and writes the channel back. Each failure before the channel
     * write posts its own code through diffErrorEvent, and any false return makes the caller start
     * a full download.
     */
    public boolean makeInstallPathByPatch() {
        //验证请求的patch是否正确
        if (!isPatchValidate(patchPath)) {
            DownloadTool.deleteFile(patchPath);
            return false;
        }

        //复制原来的apk包
        boolean backupOk = UpgradeTool.backupApp(backupPath, DownloadManager.getInstance().getContext());
        // The channel is removed from the backup before merging; a failed copy or a non-zero
        // result here both stop the patch path.
        int removeChannel = UpgradeTool.removeChannel(backupPath);

        DownloadLog.i("makeInstallPathByPatch->backupOk:" + backupOk);

        if (!backupOk || removeChannel != 0) {
            diffErrorEvent(Response.ERR_BACKUP_OLD_APK);
            return false;
        }


        // Starts at -1 so an exception thrown by the native merge counts as a failure.
        int mergeOK = -1;
        //合并patch
        try {
            mergeOK = DiffTool.updateVersion(backupPath, fullPath, patchPath);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        DownloadLog.i("makeInstallPathByPatch->mergeOK:" + mergeOK);
        //合并失败
        if (0 != mergeOK) {
            diffErrorEvent(Response.ERR_MERGE_PATCH);
            return false;
        }

        //验证md5是否正确
        boolean verifyOk = (DownloadTool.getMd5FromFile(new File(fullPath)).equalsIgnoreCase(originalMd5));


        DownloadLog.i("makeInstallPathByPatch->verifyOk:" + verifyOk);
        //如果验证失败
        if (!verifyOk) {
            diffErrorEvent(Response.ERR_FULL_MD5_FROM_PATCH);
            return false;
        }

        //写渠道信息
        int channelOk = UpgradeTool.writeChannel(new File(fullPath), channel);

        //所有步骤都成功时清理临时文件
        if (backupOk && mergeOK == 0 && verifyOk && channelOk == 0) {
            new File(patchPath).delete();
            new File(backupPath).delete();
            DownloadLog.i("makeInstallPathByPatch--->ok");
            return true;
        }

        // Reached only when writing the channel failed, since every earlier step has already
        // returned on failure. Every file is deleted, and false makes the caller start a full
        // download, with no error code posted from here.
        DownloadTool.deleteFile(patchPath, backupPath, fullPath);
        return false;
    }

    /**
     * Posts the listener call to the main thread, since the patch steps run on a worker thread;
     * isDiff is always true.
     */
    private void diffErrorEvent(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyListener(code, true);
            }
        });
    }

    /**
     * 验证patch是否有效
     */

    private boolean isPatchValidate(String path) {
        try {
            // The MD5 covers the whole downloaded file, trailer included, before anything is cut
            // off.
            String md5 = DownloadTool.getMd5FromFile(new File(path));
            DownloadLog.i("isPatchValidate:->" + md5);
            //验证md5是否正确
            if (!md5.equalsIgnoreCase(patchMd5)) {
                DownloadLog.i("isPatchValidate:->md5 failed");
                diffErrorEvent(Response.ERR_DIFF_MD5_FAILED);
                return false;
            }
            //验证sign; the file is closed on every way out
            try (RandomAccessFile randomFile = new RandomAccessFile(path, "rw")) {
                // Reads the last four bytes as a signature and then cuts them off the file, which
                // needs "rw" mode; a 1,000-byte file has bytes 996 to 999 read and is shortened to
                // 996. The cut happens before the comparison, so a bad signature still leaves the
                // file shortened. A file under four bytes makes seek throw, which ends in the
                // catch below.
                randomFile.seek(new File(path).length() - 4);
                byte[] bytes = new byte[4];
                randomFile.read(bytes, 0, 4);
                randomFile.setLength(new File(path).length() - 4);
                DownloadLog.i("isPatchValidate: sign" + new String(bytes));
                if (!"rrzc".equals(new String(bytes))) {
                    diffErrorEvent(Response.ERR_DIFF_SIGNED_INVALID);
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A patch that could not be checked is not taken for a valid one.
            return false;
        }
        return true;
    }

    /**
     * Compares the downloaded fullPath file with fullMd5, ignoring case; a null fullMd5 always
     * fails.
     */
    public boolean makeInstallPathByFull() {
        //验证全量包md5是否正确
        boolean verifyOk = fullMd5 != null
                && fullMd5.equalsIgnoreCase(DownloadTool.getMd5FromFile(new File(fullPath)));
        DownloadLog.i("makeInstallPathByFull->verifyOk:" + verifyOk);
        return verifyOk;
    }

    private boolean checkLocalIsExist() {
        //判断文件已经存在，通知用户下载成功
        if (DownloadTool.checkIsExist(fullPath, fullMd5)) {
            // A file already at fullPath that checkIsExist accepts against fullMd5 is reported as
            // a success at once, and no download is started.
            notifyListener(Response.SUCCESS, false);
            return true;
        }

        return false;
    }

    private void handleCancelEvent(boolean isPatchTask) {
        DownloadLog.i("handleCancelEvent");
        notifyListener(Response.CANCEL, isPatchTask);
        isRunning = false;
    }

    /**
     * Patch mode needs patchUrl, originalMd5 and patchMd5 all non-empty and the native library
     * loaded; an empty patchMd5 alone, for example, sends the task to the full download.
     */
    private boolean isPatchTask() {
        //如果原文件MD5等差分参数有一个为空则直接下载全量包
        if (DownloadTool.isEmpty(patchUrl) || DownloadTool.isEmpty(originalMd5) ||
                DownloadTool.isEmpty(patchMd5) || !isSupportDiff) {
            return false;
        }
        return true;
    }

    private static class InstanceHolder {
        private static final UpgradeClient INSTANCE = new UpgradeClient();
    }


    /**
     * Per-task settings; cacheDir and callBackTimesWhenProgress start from the static values last
     * written by initPath.
     */
    public static class Options {


        public String cacheDir = UpgradeClient.cacheDir;
        public int callBackTimesWhenProgress = UpgradeClient.callBackTimesWhenProgress;

        /**
         * 是否需要内部默认的下载状态显示
         */
        public boolean isNeedDefaultNotification = true;

        /**
         * 默认下载状态显示的标题
         */
        public String titleDownloading = "版本更新";

        public String titleCompleted = "下载完成,点击安装";

    }

    /**
     * Result handed to the listener; SUCCESS is the only positive code, while CANCEL and every
     * failure are negative.
     */
    public static class Response {

        //这里1xx代表成功
        public static final int SUCCESS = 100;
        //这里-xx代表失败
        public static final int ERR_NO_NET = -1;
        public static final int ERR_DOWNLOAD = -3;
        public static final int ERR_FULLMd5_VERIFY = -4;
        public static final int ERR_NO_SD = -5;
        public static final int CANCEL = -6;
        public static final int ERR_PARAMETER = -7;
        public static final int ERR_DIFF_FAILED = -8;
        public static final int ERR_BACKUP_OLD_APK = -9;
        public static final int ERR_MERGE_PATCH = -10;
        public static final int ERR_DIFF_MD5_FAILED = -11;
        public static final int ERR_DIFF_SIGNED_INVALID = -12;
        public static final int ERR_FULL_MD5_FROM_PATCH = -13;

        public int code;
        public String desc;
        public String installApkPath;
    }
}
