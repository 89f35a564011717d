/*
 * Covers the home tab. Tapping a portrait starts a random match, with type "0", which ends in a
 * chat flagged social_from_match. Tapping the home tab again opens a dialog whose filter leads to
 * a filtered match, with type "1" and the chosen sex in its condition, and cancelling that match
 * hides its top text. The second test checks that a new intent with a tab extra selects home, and
 * that after a recreate the home tab still opens the match dialog.
 */
package com.bellenor.clover.game;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.bellenor.clover.R;
import com.bellenor.clover.mainactivity.MainActivity;
import com.bellenor.clover.match.MatchActivity;
import com.bellenor.clover.testing.AppDriver;
import com.bellenor.clover.widget.BottomTabView;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.zenlenix.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class HomeTabTest {

    @Test
    public void theHomeTabShowsPlayersAndMatchesAChatWithTheFilterChosen() throws Exception {
        Activity main = AppDriver.startFromLauncher();
        final View home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("clover://clover_home").getView();
        AppDriver.until(() -> ((ViewGroup) home.findViewById(R.id.user_layout1)).getChildCount() > 0);

        home.findViewById(R.id.portrait).performClick();
        Intent random = AppDriver.awaitStarted(MatchActivity.class);
        // A random match carries type "0", and the filtered one below carries "1".
        assertEquals("0", random.getStringExtra("match_type"));
        AppDriver.launch(random);
        AppDriver.idle(3500);
        Intent chat = AppDriver.awaitStarted(P2PMessageActivity.class);
        assertTrue(chat.getBooleanExtra("social_from_match", false));

        main.findViewById(R.id.tab_home).performClick();
        // The first dialog's filter button opens a second one, so getLatestDialog is read again
        // for the filter.
        ShadowDialog.getLatestDialog().findViewById(R.id.filter_match).performClick();
        CustomDialog filter = (CustomDialog) ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.female).performClick();
        filter.findViewById(R.id.match_confirm).performClick();
        Intent filtered = AppDriver.awaitStarted(MatchActivity.class);
        assertEquals("1", filtered.getStringExtra("match_type"));
        // Choosing female is expected to put "selectSex":2 into the JSON match condition.
        assertTrue(filtered.getStringExtra("match_condition").contains("\"selectSex\":2"));

        Activity match = AppDriver.launch(filtered);
        match.findViewById(R.id.cancel_button).performClick();
        // After cancelling, 2.5 seconds pass before the top text is expected to be invisible.
        AppDriver.idle(2500);
        assertEquals(View.INVISIBLE, match.findViewById(R.id.top_text_layout).getVisibility());
    }

    @Test
    public void theHomeTabIsSelectedByANewIntentAndOpensTheMatchDialogAfterARecreate() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_game).performClick();
        // The tab extra holds the tab's route, the same string used as the home fragment's tag.
        main.newIntent(new Intent().putExtra("tab", "clover://clover_home"));
        assertTrue(((BottomTabView) main.get().findViewById(R.id.tab_home)).isChecked());

        // recreate replaces the activity, so main.get() now returns the new instance, whose home
        // tab must still open the dialog.
        main.recreate();
        main.get().findViewById(R.id.tab_home).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.filter_match) != null);
    }
}
