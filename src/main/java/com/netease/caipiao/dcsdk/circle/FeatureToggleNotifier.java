/*
 * Posts two tappable notifications that each broadcast the same action to a ToggleReceiver
 * registered on the application context. The "from" extra tells them apart: 2 for the KVC toggle,
 * 1 for the View capture toggle. The receiver is registered once and kept in a static field, so
 * later calls only post the notifications again. Nothing happens while Sprite has no application
 * context.
 */
package com.netease.caipiao.dcsdk.circle;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.receiver.ToggleReceiver;

/**
 * 功能的显示与开关
 */

public class FeatureToggleNotifier {
    private static ToggleReceiver toggleReceiver;

    public static void showToggleNotifications(){
        Application application = Sprite.getInstance().getApplicationContext();
        if(application != null){
            // Registering only while the field is null keeps later calls from adding a second
            // receiver for the same action.
            if(toggleReceiver == null){
                toggleReceiver = new ToggleReceiver();
                application.registerReceiver(toggleReceiver, new IntentFilter("datacollection_circle"));
            }
            NotificationManager notificationManager = (NotificationManager)application.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent kvc = new Intent("datacollection_circle");
            // Limiting the intent to this app's package keeps the broadcast inside the
            // application.
            kvc.setPackage(application.getPackageName());
            kvc.putExtra("from",2);
            NotificationCompat.Builder kvcNotification = new NotificationCompat.Builder(application);
            // Request code 1 and notification id 1 differ from the second notification's 2 and 2.
            // Extras do not make pending intents distinct, so with a shared request code
            // FLAG_UPDATE_CURRENT would let the last "from" value win for both. Auto-cancel is
            // off, so a notification stays after it is tapped.
            kvcNotification.setContentTitle("KVC功能开关")
                    .setContentText("点击以打开/关闭KVC")
                    .setContentIntent(PendingIntent.getBroadcast(application,1,kvc,PendingIntent.FLAG_UPDATE_CURRENT))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(false)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(android.R.drawable.btn_star);
            notificationManager.notify(1,kvcNotification.build());

            Intent vc = new Intent("datacollection_circle");
            vc.setPackage(application.getPackageName());
            vc.putExtra("from",1);
            NotificationCompat.Builder vcNotification = new NotificationCompat.Builder(application);
            vcNotification.setContentTitle("View采集功能开关")
                    .setContentText("点击以打开/关闭View采集")
                    .setContentIntent(PendingIntent.getBroadcast(application,2,vc,PendingIntent.FLAG_UPDATE_CURRENT))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(false)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(android.R.drawable.btn_star);
            notificationManager.notify(2,vcNotification.build());
        }
    }
}
