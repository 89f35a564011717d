/*
 * Runs the widgets against real Android views under Robolectric: CustomDialog, BottomSelectDialog,
 * AddressPicker, CustomTitleAgent, DateSelector and BaseContentActivity's EmptyView. Two small
 * activities act as hosts. PickActivity records the address a picker answers, and ContentActivity
 * counts refresh calls so the empty view's button can be checked. setUp hands the application to
 * Tools before the host activity starts. Dialogs are reached afterwards as ShadowDialog's latest
 * dialog.
 */
package com.zenlenix.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bellenor.clover.bizlib.baseframework.BaseContentActivity;
import com.bellenor.clover.framework.mvp.BasePresenter;
import com.zenlenix.R;
import com.zenlenix.type.FileEntry;
import com.zenlenix.utils.AddressPicker;
import com.zenlenix.utils.DateSelector;
import com.zenlenix.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WidgetsTest {

    /**
     * Hosts dialogs and listens for AddressPicker's answer. picked joins the three labels, for
     * example 北京市 + 北京市 + 东城区.
     */
    public static class PickActivity extends Activity implements AddressPicker.AddressSelectionListener {
        String picked;

        @Override
        public void onAddressSelected(FileEntry province, FileEntry city, FileEntry area) {
            picked = province.getLabel() + city.getLabel() + area.getLabel();
        }
    }

    /**
     * A minimal content screen with an empty presenter and an EmptyView whose button calls
     * refresh. refreshed counts those calls.
     */
    public static class ContentActivity extends BaseContentActivity {
        int refreshed;

        @Override
        protected BasePresenter createPresenter() {
            return new BasePresenter() { };
        }

        @Override
        public EmptyView getEmptyView() {
            EmptyView emptyView = new EmptyView(this);
            emptyView.setBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
            return emptyView;
        }

        @Override
        public void refresh() {
            refreshed++;
        }

        /**
         * Calls init before showContent so the two containers are set when the state is applied.
         */
        void show(ViewGroup normal, ViewGroup abnormal, int state, String msg) {
            init(normal, abnormal);
            showContent(state, msg);
        }
    }

    private PickActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, so each test gets a fresh PickActivity.
        Tools.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(PickActivity.class);
    }

    private CustomDialog latestCustomDialog() {
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void customDialogButtonsReachTheirListenersThroughTheMonitor() {
        final int[] clicks = new int[1];
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle("标题");
        dialog.setRightBtnText("好");
        dialog.setRightBtnListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(CustomDialog dialog, View view) {
                clicks[0]++;
            }
        });
        dialog.setLeftBtnText("不");
        dialog.show();
        // With both button texts set, the row holding the left button has three children.
        assertEquals(3, ((ViewGroup) dialog.getLeftBtnView().getParent()).getChildCount());
        // The right button reaches its listener and leaves the dialog open. The left button has no
        // listener, yet its click dismisses the dialog.
        dialog.getRightBtnView().performClick();
        assertEquals(1, clicks[0]);
        assertTrue(dialog.isShowing());
        dialog.getLeftBtnView().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomSelectDialogHandsThePickedRowToItsListener() {
        final int[] picked = {-1};
        BottomSelectDialog dialog = new BottomSelectDialog(activity, Arrays.asList("男", "女"));
        dialog.setItemListener(new BottomSelectDialog.ItemListener() {
            @Override
            public void onItemClick(int position) {
                picked[0] = position;
            }
        });
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.item_list);
        // Makes the ListView create its rows, which it does not do here without layout, so
        // getChildAt(1) is the second row.
        shadowOf(list).populateItems();
        // Position 1 is the second item, 女, and reaches the listener as 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, picked[0]);
        // Back does not dismiss this dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void addressPickerReadsTheAreaDatabaseAndAnswersTheFirstAreas() {
        // Building the picker shows its dialog at once. Confirming without a change answers the
        // first province, city and area from the area database.
        new AddressPicker(activity, "地区");
        latestCustomDialog().getRightBtnView().performClick();
        assertEquals("北京市北京市东城区", activity.picked);

        AddressPicker picker = new AddressPicker(activity, "地区");
        picker.showWithSelection("330000", "330200", "330212");
        // After a valid selection, an unknown province code falls back to the first areas, so
        // confirming still answers 北京市北京市东城区.
        picker.showWithSelection("999999", null, null);
        latestCustomDialog().getRightBtnView().performClick();
        assertEquals("北京市北京市东城区", activity.picked);
    }

    @Test
    public void titleBarIconsAndTitleCanBeSetAgain() {
        android.widget.RelativeLayout bar = new android.widget.RelativeLayout(activity);
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        CustomTitleAgent agent = new CustomTitleAgent(bar);
        // Each setter runs twice to show that a second call replaces the first icon and title
        // rather than adding views. Only the newest title text is found after layout.
        agent.setLeftBtn(R.drawable.point_focus, R.drawable.point_normal);
        agent.setLeftBtn(R.drawable.point_normal, R.drawable.point_focus);
        agent.setTitleWithDrawable("标题", 16, new android.widget.ImageView(activity), true, null);
        agent.setTitleWithDrawable("新标题", 16, new android.widget.ImageView(activity), true, null);
        com.bellenor.clover.testing.AppDriver.layOut(bar);
        java.util.List<String> texts = new java.util.ArrayList<>();
        com.bellenor.clover.testing.AppDriver.collectTexts(bar, texts);
        assertEquals(Arrays.asList("新标题"), texts);
    }

    @Test
    public void dateSelectorAnswersTheShownDate() {
        final Calendar[] picked = new Calendar[1];
        Calendar birthday = Calendar.getInstance();
        // February 28 shows that the answer is the date the dialog was shown with, formatted with
        // DateSelector's own DATE_FORMAT.
        birthday.set(1990, Calendar.FEBRUARY, 28);
        new DateSelector(activity, "生日", new DateSelector.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                picked[0] = calendar;
            }
        }).show(birthday);
        latestCustomDialog().getRightBtnView().performClick();
        assertEquals("1990-02-28", DateSelector.DATE_FORMAT.format(picked[0].getTime()));
    }

    @Test
    public void emptyViewButtonRefreshesTheContentScreen() {
        ContentActivity content = Robolectric.setupActivity(ContentActivity.class);
        FrameLayout normal = new FrameLayout(content);
        FrameLayout abnormal = new FrameLayout(content);
        // STATE_ERROR hides the normal container and puts an EmptyView into the abnormal one,
        // whose button must call refresh once. STATE_CONTENT then shows normal again and hides
        // abnormal.
        content.show(normal, abnormal, BaseContentActivity.STATE_ERROR, "网络不给力");
        assertEquals(View.GONE, normal.getVisibility());
        ((ViewGroup) abnormal.getChildAt(0)).findViewById(R.id.empty_button).performClick();
        assertEquals(1, content.refreshed);
        content.show(normal, abnormal, BaseContentActivity.STATE_CONTENT, null);
        assertEquals(View.VISIBLE, normal.getVisibility());
        assertEquals(View.GONE, abnormal.getVisibility());
    }
}
