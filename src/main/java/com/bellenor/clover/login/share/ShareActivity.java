/*
 * Share page that shows a grid of share channels and sends one ShareBean to the channel the user
 * taps. onCreate builds the ShareBean from the launching intent's "shareBean" extra, or from a
 * default, before it builds the channel list and the grid. The grid's adapter tags each cell with
 * its channel number, and onItemClick reads that tag. After the app check, ShareService does the
 * sharing, and ShareResultListener closes the page once a result comes back.
 */
package com.bellenor.clover.login.share;

import com.bellenor.clover.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenlenix.utils.Tools;
import com.zenlenix.widget.CustomToast;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;
import com.torletor.constanst.Constant;
import com.torletor.share.ShareListener;
import com.torletor.share.ShareService;
import com.torletor.type.ShareBean;
import com.bellenor.clover.bizlib.config.ImageSaver;

import java.util.ArrayList;

/**
 * 分享页面
 */
public class ShareActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ShareBean shareBean;
    private ArrayList<Integer> shareChannels = new ArrayList<>();
    private ShareResultListener shareListener = new ShareResultListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_share);
        // Order matters here: shareBean and shareChannels must be filled before initViews hands
        // the list to the adapter.
        loadShareBean(getIntent().getExtras());
        initChannels();
        initViews();
    }

    /**
     * Falls back to the default bean when there are no extras or no "shareBean" key; if the key is
     * present, its value is cast and used as it is, which may be null.
     */
    private void loadShareBean(Bundle extras) {
        if (extras == null || extras.isEmpty()) {
            createDefaultShareBean();
        } else {
            if (extras.containsKey("shareBean")) {
                shareBean = (ShareBean) extras.getSerializable("shareBean");
            } else
                createDefaultShareBean();
        }

    }

    private void createDefaultShareBean() {

        shareBean = new ShareBean();
        shareBean.setTitle(Tools.getString(R.string.login_share_title));
        shareBean.setContent(Tools.getString(R.string.login_share_content));
        shareBean.setUrl("https://m1.share-landing.example/index.htm");

        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
        shareBean.setImage(image);

        // The thumbnail is always 150 px tall, and its width keeps the aspect ratio, e.g. a
        // 300x200 logo gives (int)(150*300/200) = 225, so 225x150.
        Bitmap thumb = Bitmap.createScaledBitmap(image, (int) (150f * image.getWidth() / image.getHeight()), 150, true);
        shareBean.setThumb(thumb);

        // The local path is set only when saving returns a non-empty path; otherwise the bean has
        // no local image path.
        String localPath = ImageSaver.saveBitmap(image, "share.png");
        if (Tools.notEmpty(localPath)) {
            shareBean.setLocalImagePath(localPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initChannels() {
        // 渠道：3 微信好友，2 朋友圈，1 QQ好友，0 QQ空间
        shareChannels.add(ShareService.SHARE_WX_FRIEND);
        shareChannels.add(ShareService.SHARE_WX_ZONE);
        shareChannels.add(ShareService.SHARE_QQ_FRIEND);
        shareChannels.add(ShareService.SHARE_QQ_ZONE);
    }

    /**
     * Tapping the root view outside the grid closes the page, and taps on grid cells go to
     * onItemClick.
     */
    private void initViews() {
        View rootView = findViewById(R.id.share_root);
        rootView.setOnClickListener(this);

        GridView gridView = (GridView) findViewById(R.id.grid_share_panel);
        ShareAdapter adapter = new ShareAdapter(this, shareChannels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @TransformedDCSDK
    @Override
    public void onClick(View v) {
        // When Monitor.onViewClick returns true the click is consumed and nothing else runs; every
        // branch still ends with Monitor.onViewClickEnd.
        if (Monitor.onViewClick(v)) {
            Monitor.onViewClickEnd(null);
        } else if (v.getId() == R.id.share_root) {
            closeActivity();
            Monitor.onViewClickEnd(null);
        } else {
            Monitor.onViewClickEnd(null);
        }
    }

    @TransformedDCSDK
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view's tag is the Integer channel set by ShareAdapter.getView; a consumed event, a
        // non-Integer tag or a null shareBean skips sharing.
        if (!Monitor.onItemClick(parent, view, position, id) && view.getTag() instanceof Integer && shareBean != null) {
            int channel = (int) view.getTag();
            // The QQ channels need QQ and the WeChat channels need WeChat; a missing app shows a
            // toast and nothing is shared.
            if ((channel == ShareService.SHARE_QQ_ZONE || channel == ShareService.SHARE_QQ_FRIEND)
                    && !ShareService.canShareQQ(this)) {
                CustomToast.show(Tools.getString(R.string.login_qq_not_install));
            } else if ((channel == ShareService.SHARE_WX_ZONE || channel == ShareService.SHARE_WX_FRIEND)
                    && !ShareService.canShareWX(this)) {
                CustomToast.show(Tools.getString(R.string.login_wx_not_install));
            } else {
                ShareService.share(this, channel, shareBean, shareListener);
            }
        }
        // DCSDK 全埋点
        Monitor.onItemClickEnd(null, null, 0, 0L);
    }

    /**
     * overridePendingTransition(0, 0) right after finish() removes the closing animation.
     */
    void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    private class ShareResultListener implements ShareListener {

        @Override
        public void shareFinish(@Constant.RESULT_CODE int result, String message) {
            // Only SUCCESS shows the success toast; every result closes the page.
            if (result == Constant.SUCCESS) {
                CustomToast.show(Tools.getString(R.string.login_share_success));
                closeActivity();
            } else {
                closeActivity();
            }
        }
    }

}
