/*
 * Module lifecycle hook for the individual module. onCreate publishes an IndividualServiceImpl
 * under the simple name of IIndividualService and adds this module's UI router to the shared
 * Router. onStop removes both.
 */
package com.bellenor.clover.individual.framework;

import com.bellenor.clover.framework.internal.IApplicationLike;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.service.IndividualServiceImpl;
import com.bellenor.clover.service.individual.IIndividualService;

public class IndividualApp implements IApplicationLike {
    @Override
    public void onCreate() {
        ModuleManager.getInstance().register(IIndividualService.class.getSimpleName(), new IndividualServiceImpl());
        Router.getInstance().registerUI(IndividualRouter.getInstance());
    }

    @Override
    public void onStop() {
        // The key must be the same simple-name string used in onCreate, or the service stays
        // registered.
        ModuleManager.getInstance().unregister(IIndividualService.class.getSimpleName());
        Router.getInstance().unregisterUI(IndividualRouter.getInstance());
    }
}
