/*
 * Builds and updates one download notification per task, using a RemoteViews layout whose view ids
 * are looked up at runtime. The ids come from the host app or, when the host has no notify_bar
 * layout, from the library's own resources. The constructor posts the initial 0% notification, and
 * show redraws either progress or the finished state. The finished state adds a tap action that
 * opens the installer. A receiver registered at runtime listens for the cancel button's broadcast
 * and cancels the task in DownloadManager.
 */
package com.netease.ldversionupdate.diffupdate;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RemoteViews;

import com.netease.ldversionupdate.downloader.BaseEvent;
import com.netease.ldversionupdate.downloader.DownloadLog;
import com.netease.ldversionupdate.downloader.DownloadManager;
import com.netease.ldversionupdate.downloader.DownloadTask;
import com.netease.ldversionupdate.downloader.DownloadTool;

import java.util.Calendar;

/**
 * 通知条项
 * 内部包括记录和操作通知条所需要的属性和方法
 */
public class NotificationItem extends BaseNotificationItem {

    protected Notification notification;

    protected RemoteViews contentView;

    protected ResourseIdParser parser;

    protected PendingIntent pendingIntent;
    private static final String ACTION_PREFIX = "CANCEL_ACTION";
    /**
     * True between a successful registerBroadcast and the matching unregisterBroadcast. It blocks
     * double registration and the unregistering of a receiver that was never registered.
     */
    private boolean registerFlag = false;
    private DownloadTask task;
    private UpgradeClient.Options options;

    public NotificationItem(DownloadTask task, UpgradeClient.Options options) {
        super(task.getId());
        this.task = task;
        this.options = options;

        // Posts the notification at once, so DownloadManager's context must already be set.
        createNotification(options.titleDownloading);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cancels by this item's id, the download task's id passed to the base constructor.
            DownloadManager.getInstance().cancelTask(getId());
        }
    };

    @Override
    public void show(int status) {
        // Any status other than PROGRESS or COMPLETE leaves the notification unchanged.
        switch (status) {
            case BaseEvent.PROGRESS:
                progressShow();
                break;
            case BaseEvent.COMPLETE:
                completeShow();
                break;
        }
    }

    public void completeShow() {
        // Hides the cancel button and pins the bar at 100 of 100. FLAG_AUTO_CANCEL removes the
        // notification when it is tapped.
        contentView.setViewVisibility(parser.btn_cancel_id, View.GONE);

        contentView.setTextViewText(parser.tv_title_id, options.titleCompleted);
        contentView.setProgressBar(parser.progressBar1_id, 100, 100, false);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Posted here to show the finished state, and again below once the install intent is
        // attached. Changes to the Notification object only appear after notify.
        NotificationHelper.getInstance().getManager().notify(getId(), notification);

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(UpgradeTool.installUri(UpgradeClient.getDefault().getInstallPath()),
                "application/vnd.android.package-archive");
        // setFlags replaces the flags added above, which is why NEW_TASK is repeated here. The
        // read grant lets the opened activity read the data URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        PendingIntent pi = PendingIntent.getActivity(DownloadManager.getInstance().getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = pi;
        NotificationHelper.getInstance().getManager().notify(getId(), notification);
    }

    public void progressShow() {
        String formatStr = DownloadTool.getProgressFormatStr(getSofar(), getTotal());

        contentView.setTextViewText(parser.tv_title_id, options.titleDownloading + "  " + formatStr);
        // The multiply is done in long so large counts do not overflow. For example, 512 of 2048
        // gives 51200 / 2048 = 25. A total of 0 shows 0 rather than dividing by zero.
        int rate = (getTotal() != 0 ? (int) (getSofar() * 100L / getTotal()) : 0);
        contentView.setProgressBar(parser.progressBar1_id, 100, rate, false);
        NotificationHelper.getInstance().getManager().notify(getId(), notification);
    }

    private void createNotification(String title) {
        parser = new ResourseIdParser();
        parser.parse();

        contentView = new RemoteViews(DownloadManager.getInstance().getContext().getPackageName(), parser.notify_bar_id);

        int icon = parser.iconId;
        CharSequence tickerText = title;
        long when = Calendar.getInstance().getTimeInMillis();

        notification = new Notification(icon, tickerText, when);

        contentView.setProgressBar(parser.progressBar1_id, 100, 0, false);
        contentView.setTextViewText(parser.btn_cancel_id, "取消");
        contentView.setImageViewResource(parser.img_logo_id, parser.iconId);

        // registerBroadcast filters on ACTION_PREFIX plus getId(), so this action must carry the
        // same number for a tap on Cancel to reach the receiver.
        String action = ACTION_PREFIX + id;
        Intent i = new Intent(action);
        pendingIntent = PendingIntent.getBroadcast(DownloadManager.getInstance().getContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);
        contentView.setOnClickPendingIntent(parser.btn_cancel_id, pendingIntent);

        notification.contentView = contentView;
        NotificationHelper.getInstance().getManager().notify(getId(), notification);
    }

    @Override
    public void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PREFIX + getId());

        Context context = DownloadManager.getInstance().getContext();
        if (context == null || registerFlag) {
            return;
        }

        // From Android 13 a receiver registered at runtime must declare whether it is exported;
        // here it is not exported.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registerFlag = true;
    }

    @Override
    public void unregisterBroadcast() {
        Context context = DownloadManager.getInstance().getContext();
        if (context == null || !registerFlag) {
            return;
        }

        DownloadLog.i( "unregisterBroadcast");
        context.unregisterReceiver(receiver);
        registerFlag = false;
    }

    static class ResourseIdParser {
        public int notify_bar_id;
        public int tv_title_id;
        public int progressBar1_id;
        public int btn_cancel_id;
        public int img_logo_id;
        public int iconId;

        public void parse() {
            PackageManager pm = DownloadManager.getInstance().getContext().getPackageManager();

            Context context = DownloadManager.getInstance().getContext();
            String packageName = context.getPackageName();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            // The notification icon and the logo image both reuse the icon of the app's launch
            // activity.
            iconId = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).getIconResource();

            notify_bar_id = context.getResources().getIdentifier("notify_bar", "layout", packageName);

            // 使用自己的资源
            if (notify_bar_id == 0) {
                DownloadLog.i( "ResourseIdParser->DefaultPackageName:" + packageName);
                // getIdentifier returns 0 when the host app has no notify_bar layout. In that case
                // the library's own layout id is used and the view ids are looked up under the
                // library's package name.
                notify_bar_id = com.netease.ldandroidupdate.R.layout.notify_bar;
                parseByPackageName(context, "com.netease.ldandroidupdate");
                return;
            }

            // 使用客户端的资源
            DownloadLog.i( "ResourseIdParser->parseByPackageName:" + packageName);
            parseByPackageName(context, packageName);
        }

        /**
         * Each id stays 0 when that name is not found in the given package.
         */
        void parseByPackageName(Context context, String packageName) {
            tv_title_id = context.getResources().getIdentifier("tv_title", "id", packageName);
            progressBar1_id = context.getResources().getIdentifier("progressBar1", "id", packageName);
            btn_cancel_id = context.getResources().getIdentifier("btn_cancel", "id", packageName);
            img_logo_id = context.getResources().getIdentifier("img_logo", "id", packageName);
        }
    }
}
