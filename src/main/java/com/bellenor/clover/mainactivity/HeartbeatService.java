/*
 * Sends a heartbeat request as soon as the service is created. It then sends one each time a
 * 60-second CountDownTimer finishes, because onFinish calls startHeartbeat, which sends and starts
 * the timer again. As an ActivityLifecycle listener, it cancels the timer when the app goes to
 * background, and sends at once and restarts when it comes to foreground.
 */
package com.bellenor.clover.mainactivity;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.bellenor.clover.bizlib.context.ActivityLifecycle;
import com.bellenor.clover.request.HeartbeatRequest;

/**
 * 心跳包Service，每60秒发送一次。
 */
public class HeartbeatService extends Service implements ActivityLifecycle.ForeAndBackgroundListener{
  CountDownTimer heartbeatTimer;
  public HeartbeatService() {
  }

  @Override
  public IBinder onBind(Intent intent) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ActivityLifecycle.addListener(this);
    // The tick interval equals the whole countdown, so all the work is in onFinish and onTick is
    // empty.
    heartbeatTimer = new CountDownTimer(60 * 1000,60 * 1000) {
      @Override
      public void onTick(long l) {

      }

      @Override
      public void onFinish() {
        startHeartbeat();
      }
    };
    startHeartbeat();
  }

  private void startHeartbeat(){
    sendHeartbeat();
    heartbeatTimer.start();
  }

  private void sendHeartbeat(){
    new HeartbeatRequest().heartbeat();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A stopped service sends no more heartbeats and is not restarted by foreground switches.
    heartbeatTimer.cancel();
    ActivityLifecycle.removeListener(this);
  }

  @Override
  public void onForeground() {
    startHeartbeat();
  }

  @Override
  public void onBackground() {
    heartbeatTimer.cancel();
  }
}
