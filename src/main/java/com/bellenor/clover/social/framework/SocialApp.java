package com.bellenor.clover.social.framework;

import com.bellenor.clover.framework.internal.IApplicationLike;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.service.social.IIMGameService;
import com.bellenor.clover.service.social.IIMObserver;
import com.bellenor.clover.service.social.IIMService;
import com.bellenor.clover.social.service.GameInviteService;
import com.bellenor.clover.social.service.IMServiceImpl;
import com.bellenor.clover.social.service.SocialObserverImpl;

/**
 * 负责social模块初始化
 */
public class SocialApp implements IApplicationLike {
    @Override
    public void onCreate() {
        // register service
        ModuleManager.getInstance().register(IIMService.class.getSimpleName(), new IMServiceImpl());
        // Each service is keyed by its interface's simple name, so lookups must use the same
        // simple name; registering a second implementation under an existing name depends on how
        // ModuleManager treats duplicates.
        ModuleManager.getInstance().register(IIMObserver.class.getSimpleName(), new SocialObserverImpl());
        ModuleManager.getInstance().register(IIMGameService.class.getSimpleName(), new GameInviteService());

        // register ui route
        Router.getInstance().registerUI(SocialRouter.getInstance(), 2000);
    }

    /**
     * Removes the three services registered in onCreate and the route.
     */
    @Override
    public void onStop() {
        // unregister service
        ModuleManager.getInstance().unregister(IIMService.class.getSimpleName());
        ModuleManager.getInstance().unregister(IIMObserver.class.getSimpleName());
        ModuleManager.getInstance().unregister(IIMGameService.class.getSimpleName());

        // unregister ui route
        Router.getInstance().unregisterUI(SocialRouter.getInstance());
    }
}
