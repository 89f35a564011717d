/*
 * Checks the server for a newer app version and walks the user through downloading and installing
 * it. init must be called first to supply the activity, the background flag and a gate that is
 * consulted before any download. checkVersion stores the returned VersionInfo, decides needUpdate
 * and minorUpdate, and then offers a cached package, starts a download, or shows an upgrade
 * dialog. startDownload feeds progress and success back into the progress and install dialogs.
 * When minorUpdate is true, the dialogs offer to quit the app instead of cancel.
 */
package com.bellenor.clover.bizlib.update;

import com.bellenor.clover.bizlib.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlenix.type.VersionInfo;
import com.zenlenix.utils.PreferenceAgent;
import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomToast;
import com.netease.ldversionupdate.diffupdate.UpgradeClient;
import com.netease.ldversionupdate.diffupdate.UpgradeListener;
import com.netease.ldversionupdate.diffupdate.UpgradeTool;
import com.bellenor.clover.bizlib.basehttp.BaseRequestObserver;
import com.bellenor.clover.bizlib.basehttp.BaseResponse;
import com.bellenor.clover.bizlib.config.AppConfig;
import com.bellenor.clover.bizlib.update.request.CheckVersionRequest;
import com.bellenor.clover.bizlib.update.response.VersionResponse;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateChecker {

    /**
     * Held weakly so a pending check or download does not keep a closed activity alive. Every
     * dialog method returns early once it has been cleared.
     */
    private WeakReference<Activity> activityRef;
    private boolean silentMode;
    /**
     * When true, the "already latest" and network toasts are skipped, and on Wi-Fi an update that
     * is not a minorUpdate downloads without asking first.
     */
    private boolean background;
    /**
     * Set by the latest successful check. downloadNewVersion uses it, so it is null until
     * checkVersion has found a version.
     */
    private VersionInfo versionInfo;
    private CustomDialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private CustomDialog upgradeDialog;
    private CustomDialog installDialog;
    private UpgradeGate upgradeGate;
    /**
     * Kept between checks: a response whose small-version flag is neither on nor off leaves the
     * previous value in place.
     */
    boolean needUpdate;
    /**
     * True when the running version compares below newVersion.getMinorVer(). It turns the dialogs'
     * left button into an exit and makes installs start straight after download.
     */
    private boolean minorUpdate;

    public boolean getNeedUpdate() {
        return needUpdate;
    }

    public boolean getMinorUpdate() {
        return minorUpdate;
    }

    /**
     * 普通升级活动，静默模式，手动升级网关
     */
    public void init(Activity activity, boolean silentMode, boolean background, UpgradeGate upgradeGate) {
        activityRef = new WeakReference<Activity>(activity);
        this.silentMode = silentMode;
        this.background = background;
        this.upgradeGate = upgradeGate;
    }

    /**
     * 显示安装对话框
     */
    private void showInstallDialog(final String path, String desc, boolean minorUpdate) {
        installDialog = createDialog(desc, minorUpdate, true);
        if (null != installDialog) {
            installDialog.setRightBtnListener(new CustomDialog.OnClickListener() {

                @Override
                public void onClick(CustomDialog dialog, View btn) {
                    UpgradeTool.installApk(path);
                }
            });
            installDialog.show();
        }
    }

    private void showUpgradeDialog(final String desc, final boolean exitApp, final VersionInfo info) {
        upgradeDialog = createDialog(desc, exitApp, false);
        if (null != upgradeDialog) {
            upgradeDialog.setRightBtnListener(new CustomDialog.OnClickListener() {

                @Override
                public void onClick(CustomDialog dialog, View btn) {
                    // A false gate leaves the dialog up and starts nothing. When exitApp is true,
                    // the dialog also stays up, underneath the progress dialog.
                    if (upgradeGate.canProceed()) {
                        if (!exitApp) {
                            dialog.dismiss();
                        }
                        showProgressDialog();
                        downloadNewVersion();
                    }
                }
            });
            upgradeDialog.show();
        }
    }

    /**
     * Uses the stored versionInfo, so it needs an earlier successful checkVersion.
     */
    public void downloadNewVersion() {
        startDownload(versionInfo);
    }

    /**
     * 隐藏所有的对话框
     */
    public void dismissDialogs() {
        if (null != upgradeDialog && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }

        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (null != installDialog && installDialog.isShowing()) {
            installDialog.dismiss();
        }
    }

    /**
     * Shows progress only when minorUpdate is true. The dialog cannot be cancelled, and the bar
     * and label it inflates are what the progress callback updates.
     */
    public void showProgressDialog() {
        if (null == activityRef.get()) {
            return;
        }

        if (minorUpdate) {
            progressDialog = new CustomDialog(activityRef.get());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            View progressBarView = LayoutInflater.from(Tools.getApplication()).inflate(R.layout.bizlib_progress_bar_download, null);
            progressBar = (ProgressBar) progressBarView.findViewById(R.id.progress_bar_download);
            progressText = (TextView) progressBarView.findViewById(R.id.tv_progress);
            progressDialog.setContentView(progressBarView);
            progressDialog.show();
        }
    }

    /**
     * The third argument picks the right button's text: the install text when true, the update
     * text when false. exitApp picks the left button. Its exit choice sends the user to the home
     * screen, finishes the activity and ends the process with System.exit(0); its cancel choice
     * only closes the dialog. Returns null when the activity is gone, and callers check for that.
     */
    private CustomDialog createDialog(String desc, final boolean exitApp, boolean minorUpdate) {
        if (null == activityRef.get()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(activityRef.get());
        dialog.setCancelable(false);
        dialog.setTitle("有新版本");
        dialog.setContentText(desc);
        if (minorUpdate) {
            dialog.setRightBtnText("立即安装");
        }
        else {
            dialog.setRightBtnText("立即更新");
        }
        if (exitApp) {
            dialog.setLeftBtnText("退出");
        }
        else {
            dialog.setLeftBtnText("取消");
        }
        dialog.setLeftBtnListener(new CustomDialog.OnClickListener() {

            @Override
            public void onClick(CustomDialog dialog, View btn) {
                if (null == activityRef.get()) {
                    return;
                }

                if (exitApp) {
                    Intent i = new Intent("android.intent.action.MAIN");
                    i.addCategory("android.intent.category.HOME");
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activityRef.get().startActivity(i);
                    dialog.dismiss();
                    activityRef.get().finish();
                    System.exit(0);
                }
                else {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    private void startDownload(final VersionInfo info) {

        UpgradeClient.Options options = new UpgradeClient.Options();
        // The same folder name that checkVersion searches on external storage for a cached
        // package, so change both together.
        options.cacheDir = "yyupdate";
        // The downloader's own notification is used only when not on Wi-Fi and minorUpdate is
        // false, which are the cases where no progress dialog shows the download.
        options.isNeedDefaultNotification = !Tools.isWifiConnected() && !getMinorUpdate();

        UpgradeClient.getDefault().setChannel(AppConfig.getInstance().getBuildChannel());
        UpgradeClient
                .getDefault()
                .startUpgrade(info.getUrl(), info.getDiffUrl(), info.getFullMd5(), info.getDiffMd5(), info.getOriginalMd5(), options,
                        new UpgradeListener() {
                            @Override
                            public void success(UpgradeClient.Response res, int successCount, boolean diffUpgrade) {

                                // A minorUpdate installs at once. Otherwise, on Wi-Fi in
                                // background mode the user is asked first through the install
                                // dialog, and every other case installs at once.
                                if (getMinorUpdate()) {
                                    UpgradeTool.installApk(res.installApkPath);
                                }
                                else if (background && Tools.isWifiConnected()) {
                                    showInstallDialog(res.installApkPath, info.getDesc(), minorUpdate);
                                }
                                else {
                                    UpgradeTool.installApk(res.installApkPath);
                                }

                                if (null != progressDialog) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void progress(long downloaded, long total, boolean diffUpgrade) {
                                if (null != progressBar && null != progressText) {
                                    // The percentage of bytes downloaded so far: 5,242,880 of
                                    // 20,971,520 gives 25. The label passes both sizes in
                                    // megabytes, here 5.0 and 20.0, to the
                                    // bizlib_place_holder_file_size format.
                                    progressBar.setProgress((int) (downloaded * 1.0 / total * 100));
                                    progressText.setText(String.format(Tools.getString(R.string.bizlib_place_holder_file_size),
                                            downloaded * 1.0 / (1024 * 1024), total * 1.0 / (1024 * 1024)));
                                }
                            };
                        }
                );
    }

    /**
     * Asked when the user confirms in the upgrade dialog; the download starts only if it returns
     * true.
     */
    public interface UpgradeGate {

        /**
         * 网关，返回true时表示可以升级，false表示不可以
         */
        public boolean canProceed();
    }

    public void checkVersion() {
        CheckVersionRequest req = new CheckVersionRequest();
        req.setObserver(new BaseRequestObserver() {
            @Override
            public void onRequestCompleted(BaseResponse response) {
                if (response instanceof VersionResponse) {
                    VersionResponse pr = (VersionResponse) response;
                    if (response.isSuccessful()) {

                        VersionInfo newVersion = pr.getVersionInfo();
                        if (newVersion == null) {
                            return;
                        }
                        versionInfo = newVersion;

                        // ON compares full version names. OFF compares only the first two parts,
                        // so 1.2.3 and 1.2.9 are both compared as "1.2".
                        if (newVersion.getSmallVerUpgrade() == VersionInfo.SMALL_VER_UPGRADE_ON) {
                            needUpdate = Tools.compareVersion(AppConfig.getInstance().getVersionName(), newVersion.getVersionName()) < 0;
                        }
                        else if (newVersion.getSmallVerUpgrade() == VersionInfo.SMALL_VER_UPGRADE_OFF) {
                            needUpdate = Tools.compareVersion(majorMinor(AppConfig.getInstance().getVersionName()), majorMinor(newVersion.getVersionName())) < 0;
                        }

                        if (needUpdate) {

                            // A package already found in the yyupdate folder for the new version's
                            // full MD5 skips the download and goes straight to the install dialog.
                            File cachedApkFile = Tools.checkFileExit(Environment.getExternalStorageDirectory() + File.separator + "yyupdate", newVersion.getFullMd5());
                            String latestMinorVer = newVersion.getMinorVer();
                            String currentVersionName = AppConfig.getInstance().getVersionName();
                            minorUpdate = Tools.compareVersion(currentVersionName, latestMinorVer) < 0;

                            if (cachedApkFile != null) {
                                showInstallDialog(cachedApkFile.getAbsolutePath(), newVersion.getDesc(), minorUpdate);
                            }
                            else if (background) {
                                if (minorUpdate) {
                                    showUpgradeDialog(newVersion.getDesc(), minorUpdate, newVersion);
                                }
                                else {
                                    boolean isWifiNetwork = Tools.isWifiConnected();
                                    if (isWifiNetwork) {
                                        startDownload(newVersion);
                                    }
                                    else {
                                        showUpgradeDialog(newVersion.getDesc(), minorUpdate, newVersion);
                                    }
                                }
                            }
                            else {
                                showUpgradeDialog(newVersion.getDesc(), minorUpdate, newVersion);
                            }
                        }
                        else {
                            if (!background) {
                                CustomToast.show("当前已是最新版本");
                            }
                        }

                        // Saved after every successful response, including when the result is
                        // false.
                        PreferenceAgent.getInstance().put("base_need_update", UpdateChecker.this.needUpdate);
                    }
                    else {
                        // An unsuccessful response in background mode changes nothing that is
                        // stored.
                        if (!background) {
                            CustomToast.show("当前已是最新版本");
                            PreferenceAgent.getInstance().put("base_need_update", false);
                        }
                    }

                    // Sent for every VersionResponse, successful or not, but not when the response
                    // is of another type.
                    Tools.sendBroadcast("com.bellenor.kivifruit.ACTION_APP_UPDATE_HINT");
                }
                else {
                    if (!background) {
                        CustomToast.show(Tools.getString(R.string.tip_bad_network));
                    }
                }
            }
        });
        req.sendRequest();
    }

    /**
     * The major and minor parts of a version name, whatever their length: "1.10" of "1.10.2".
     */
    private static String majorMinor(String versionName) {
        String[] parts = versionName.split("\\.");
        return parts.length > 1 ? parts[0] + "." + parts[1] : versionName;
    }
}
