/*
 * Single-instance UI router for the pay module that accepts clover links whose host is recharge or
 * withdraw. The static instance is built when the class initializes, and its constructor registers
 * those two hosts as routes to RechargeActivity and MyDiamondActivity.
 */
package com.bellenor.clover.pay.framework;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlenix.utils.Tools;
import com.bellenor.clover.framework.router.IUIRouter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.pay.diamond.MyDiamondActivity;
import com.bellenor.clover.pay.recharge.RechargeActivity;

import java.util.ArrayList;
import java.util.List;

class PayRouter implements IUIRouter {

  /**
   * Hosts that verifyUri accepts. Keep this list in step with the routes registered in the
   * constructor.
   */
  private static final List<String> VALID_HOST = new ArrayList<String>() {
    {
      add("recharge"); // 充值地址
      add("withdraw"); // 提现地址
    }
  };

  private static PayRouter mPayRouter = new PayRouter();

  private PayRouter() {
    Router.getInstance().registerRoute("recharge", RechargeActivity.class);
    Router.getInstance().registerRoute("withdraw", MyDiamondActivity.class);
  }

  public static PayRouter getInstance() {
    return mPayRouter;
  }

  @Override
  public boolean openUri(@NonNull Context context, @Nullable String uriString, Bundle extra) {
    if (Tools.isEmpty(uriString)) {
      return false;
    }
    // A null or empty string is refused before parsing. Any other string is parsed and passed to
    // the Uri overload.
    return openUri(context, Uri.parse(uriString), extra);
  }

  @Override
  public boolean openUri(@NonNull Context context, @NonNull Uri url, Bundle extra) {
    return false;
  }

  @Override
  public boolean verifyUri(@NonNull Uri url) {
    return Tools.equals("clover", url.getScheme()) && Tools.notEmpty(url.getHost()) && VALID_HOST.contains(url.getHost());
  }
}
