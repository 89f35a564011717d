/*
 * A full-screen viewer for one image whose URL arrives in the launching intent's extras. It loads
 * the image into a PhotoView with a placeholder, closes on tap, and on long press opens a context
 * menu with a save item. Selecting that item shows a progress toast.
 */
package com.bellenor.clover.individual.image;

import com.bellenor.clover.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlenix.image.ImageHelper;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;

public class ImageActivity extends Activity {

    /**
     * This placeholder is shown until loading finishes, and an intent supplying a non-zero
     * default_image replaces it.
     */
    private int defaultHolder = R.drawable.pic_default_holder;
    
    private PhotoView photoView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.individual_activity_image);
        // The launching intent needs extras, since getExtras() returns null otherwise and this
        // line would throw.
        String str = getIntent().getExtras().getString("imageUrl");
        
        // Bundle.getInt returns 0 for a missing key, so zero means the bundled placeholder is
        // kept.
        if (getIntent().getExtras().getInt("default_image") != 0){
        	defaultHolder = getIntent().getExtras().getInt("default_image");
        }

        photoView = (PhotoView)findViewById(R.id.photo);
        photoView.init();
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Registering the view is what lets showContextMenu in the long-click listener reach
        // onCreateContextMenu.
        registerForContextMenu(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			@TransformedDCSDK
			public void onClick(View view) {
				// When onViewClick returns true the tap goes no further and the activity stays
				// open, and in both branches onViewClickEnd is still called.
				if (Monitor.onViewClick(view)) {
					Monitor.onViewClickEnd(null);
				} else {
					ImageActivity.this.finish();
					Monitor.onViewClickEnd(null);
				}
			}
        });
        
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            @TransformedDCSDK
            public boolean onLongClick(View v){
                Monitor.onViewLongClick(v);
                v.showContextMenu();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        
        ImageHelper.loadImage(this,  str, photoView, defaultHolder);
    }

    /**
     * 弹出菜单 保存图片
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item id 1 is the value onContextItemSelected switches on.
        menu.add(0, 1, 0, "保存图片");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                Toast.makeText(this, "正在保存图片...", Toast.LENGTH_SHORT).show();
                break;
        }
        return super.onContextItemSelected(item);
    }
}
