/*
 * Entry point for the login module. onCreate registers the login and user-info service
 * implementations under their interfaces' simple names, then adds the login UI router at normal
 * priority. onStop removes all three using the same keys and instance. Getting the router instance
 * for the first time also fills the host routes for the login and share pages.
 */
package com.bellenor.clover.login.framework;

import com.bellenor.clover.framework.internal.IApplicationLike;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.login.impl.LoginServiceImpl;
import com.bellenor.clover.login.impl.UserInfoServiceImpl;
import com.bellenor.clover.service.login.ILoginService;
import com.bellenor.clover.service.login.IUserInfoService;

/**
 * 登录模块：注册登录服务、用户信息服务和登录、分享页面的路由
 */
public class LoginApp implements IApplicationLike {

    @Override
    public void onCreate() {
        ModuleManager.getInstance().register(ILoginService.class.getSimpleName(), new LoginServiceImpl());
        ModuleManager.getInstance().register(IUserInfoService.class.getSimpleName(), new UserInfoServiceImpl());
        Router.getInstance().registerUI(LoginRouter.getInstance());
    }

    @Override
    public void onStop() {
        ModuleManager.getInstance().unregister(ILoginService.class.getSimpleName());
        ModuleManager.getInstance().unregister(IUserInfoService.class.getSimpleName());
        Router.getInstance().unregisterUI(LoginRouter.getInstance());
    }
}
