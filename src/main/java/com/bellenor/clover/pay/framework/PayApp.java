/*
 * Connects the pay module to the app lifecycle. onCreate registers a PayServiceImpl under
 * IPayService's simple name and adds PayRouter to the UI router. onStop removes both under the
 * same keys.
 */
package com.bellenor.clover.pay.framework;

import com.bellenor.clover.framework.internal.IApplicationLike;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.pay.service.PayServiceImpl;
import com.bellenor.clover.service.pay.IPayService;

public class PayApp implements IApplicationLike {

  @Override
  public void onCreate() {
    ModuleManager.getInstance().register(IPayService.class.getSimpleName(), new PayServiceImpl());
    Router.getInstance().registerUI(PayRouter.getInstance());
  }

  @Override
  public void onStop() {
    ModuleManager.getInstance().unregister(IPayService.class.getSimpleName());
    Router.getInstance().unregisterUI(PayRouter.getInstance());
  }
}
