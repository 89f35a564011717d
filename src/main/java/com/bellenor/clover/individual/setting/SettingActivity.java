/*
 * Settings screen with a back button, an about entry and a logout entry, all handled by one
 * onClick. The presenter is an empty BasePresenter, and the screen loads no data. Logout asks for
 * confirmation first; on confirm it clears the session through ILoginService, opens the login page
 * and closes this screen.
 */
package com.bellenor.clover.individual.setting;

import com.bellenor.clover.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomDialog;
import com.zenlenix.widget.CustomTitleAgent;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.framework.internal.ModuleManager;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.about.AboutActivity;
import com.bellenor.clover.service.login.ILoginService;

// 设置页面
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_activity_setting);
        initViews();
    }

    private void initViews() {
        // The activity itself is the click listener for the title bar and both rows, so every
        // click arrives in onClick.
        initTitleBar();
        findViewById(R.id.about).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }

    private void initTitleBar() {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
        CustomTitleAgent titleAgent = new CustomTitleAgent(title);
        titleAgent.setLeftBtn(R.drawable.icon_back_black);
        titleAgent.setTitle(Tools.getString(R.string.individual_settings), true);
        titleAgent.setOnClickListener(this);
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        // Empty presenter whose attachView does nothing, satisfying createPresenter without any
        // screen logic.
        return new BasePresenter() {
            @Override
            public void attachView(Object view) {

            }
        };
    }

    @TransformedDCSDK
    @Override
    public void onClick(View v) {
        // When Monitor.onViewClick returns true the click is not handled here; in both branches
        // Monitor.onViewClickEnd is called exactly once afterward.
        if(Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
        } else {
            int id = v.getId();
            if (id == R.drawable.icon_back_black) {
                finish();
            } else if (id == R.id.about) {
                startActivity(new Intent(this, AboutActivity.class));
            } else if (id == R.id.logout) {
                showLogoutDialog();
            }
            Monitor.onViewClickEnd(null);
        }

    }

    private void showLogoutDialog() {
        CustomDialog customDialog = new CustomDialog(this);
        // The dialog is made non-cancelable, and only the confirm button is given a listener here.
        customDialog.setCancelable(false);
        customDialog.setContentText(Tools.getString(R.string.individual_sure_to_logout));
        customDialog.setLeftBtnText(R.string.individual_cancel);
        customDialog.setRightBtnText(R.string.individual_confirm);
        customDialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                ILoginService loginService = ModuleManager.getInstance().get(ILoginService.class);
                // If no login service is registered, logout and navigation are skipped, but the
                // dialog still closes and the activity still finishes.
                if (loginService != null) {
                    loginService.logout();
                    // The login page is opened through the router by URI before this activity is
                    // finished below.
                    Router.getInstance().openUri(SettingActivity.this, "clover://login", null);
                }
                dialog.dismiss();
                finish();
            }
        });
        customDialog.show();
    }
}
