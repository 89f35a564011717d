/*
 * Shows the about screen: a title bar with a back button and a text view holding the app's version
 * name. onCreate sets the layout before setupVersion, which also builds the title, because both
 * look up views by id in that layout. The presenter is an empty one that does nothing on attach.
 * Clicks on the title go through onClick, which reports each click to Monitor.
 */
package com.bellenor.clover.individual.about;

import com.bellenor.clover.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomTitleAgent;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.bellenor.clover.bizlib.config.AppConfig;
import com.bellenor.clover.bizlib.baseframework.BaseActivity;
import com.bellenor.clover.framework.mvp.BasePresenter;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_activity_about);
        setupVersion();
    }

    private void setupVersion(){
        setupTitle();
        TextView version = (TextView) findViewById(R.id.version);
        // The version string resource is a format pattern whose placeholder receives the version
        // name from AppConfig.
        version.setText(String.format(Tools.getString(R.string.individual_version), AppConfig.getInstance().getVersionName()));
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter() {
            @Override
            public void attachView(Object qualification) {

            }
        };
    }

    private void setupTitle() {
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
        CustomTitleAgent titleAgent = new CustomTitleAgent(title);
        titleAgent.setLeftBtn(R.drawable.icon_back_black);
        titleAgent.setTitle(Tools.getString(R.string.individual_about),true);
        titleAgent.setOnClickListener(this);
    }

    @Override
    @TransformedDCSDK
    public void onClick(View v) {
        // When Monitor.onViewClick returns true, the activity's own handling is skipped;
        // onViewClickEnd is called on both paths.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
        } else {
            if (v.getId() == R.drawable.icon_back_black){
                finish();
            }
            Monitor.onViewClickEnd(null);
        }
    }
}
