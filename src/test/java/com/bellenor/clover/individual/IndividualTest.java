/*
 * Exercises the profile screens on the saved session of account 10001. These are the own page
 * reached through the router, the edit screen saving a nickname, the first-profile screen's gender
 * rule, the about page and the full-screen image viewer. Each test starts from the launcher first,
 * so the session and services are in place before a screen is opened directly or by route. Results
 * are read from views, from dialogs seen through Robolectric's shadows, and from the server's
 * account record and request log.
 */
package com.bellenor.clover.individual;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.bellenor.clover.R;
import com.bellenor.clover.framework.router.Router;
import com.bellenor.clover.individual.firstmodify.FirstModifyActivity;
import com.bellenor.clover.individual.mine.MineActivity;
import com.bellenor.clover.individual.modifymine.EditActivity;
import com.bellenor.clover.service.individual.PersonalInfo;
import com.bellenor.clover.testing.AppDriver;
import com.alibaba.fastjson.JSON;
import com.zenlenix.widget.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppDriver.SavedSessionApp.class)
public class IndividualTest {

    @Test
    public void myPageShowsMyProfileAndANicknameEditIsSavedWithTheProfile() throws Exception {
        AppDriver.startFromLauncher();
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://mine", null);
        Activity mine = AppDriver.launch(AppDriver.awaitStarted(MineActivity.class));
        final TextView id = (TextView) mine.findViewById(R.id.individual_id);
        // The id text only has to end with the account number, so any label before it is allowed.
        AppDriver.until(() -> id.getText().toString().endsWith("10001"));

        // The edit screen gets the profile the server holds, turned through JSON into a
        // PersonalInfo, together with a request code.
        PersonalInfo info = JSON.parseObject(AppDriver.server.user("10001").toJSONString(), PersonalInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("personal_info_extra", info).putExtra("request_code_extra", 1);
        Activity edit = AppDriver.launch(intent);
        ((EditText) edit.findViewById(R.id.nick_name)).setText("违禁词");
        // Saving this nickname must be refused with a CustomDialog; the test waits until one is
        // showing.
        edit.findViewById(R.id.save).performClick();
        AppDriver.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        final android.app.Dialog refused = ShadowDialog.getLatestDialog();
        // The requests are counted only after the dismissal. The second tap must then send a new
        // request, show a different CustomDialog and leave the screen open, so each save attempt
        // is checked on its own.
        refused.dismiss();
        final int sent = AppDriver.server.requests().size();
        edit.findViewById(R.id.save).performClick();
        AppDriver.until(() -> AppDriver.server.requests().size() > sent && ShadowDialog.getLatestDialog() != refused
                && ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.nick_name)).setText("新名字");
        edit.findViewById(R.id.save).performClick();
        // The valid name is checked on the server's record, which proves the profile was saved
        // with it.
        AppDriver.until(() -> "新名字".equals(AppDriver.server.user("10001").getString("nickName")));
    }

    @Test
    public void aFirstProfileWithoutGenderCannotBeSaved() throws Exception {
        AppDriver.startFromLauncher();
        PersonalInfo info = new PersonalInfo();
        info.setNickName("新朋友");
        info.setHeadImageUrl("https://img.app.example/head.png");
        Bundle data = new Bundle();
        data.putString("accountId", "10002");
        data.putString("sessionId", "s-10002");
        data.putSerializable("individual_info", info);
        // The bundle carries the account, the session and a profile with a nickname and head image
        // but no gender.
        Router.getInstance().openUri(RuntimeEnvironment.getApplication(), "clover://first_modify", data);
        Activity first = AppDriver.launch(AppDriver.awaitStarted(FirstModifyActivity.class));
        // Idling 100 ms lets work posted on the main looper run before the fields are read.
        AppDriver.idle(100);
        assertEquals("新朋友", ((TextView) first.findViewById(R.id.nick_name)).getText().toString());
        assertFalse(first.findViewById(R.id.submit).isEnabled());
        // Choosing a gender is the only change made, so that choice alone must enable submit.
        first.findViewById(R.id.male).performClick();
        AppDriver.until(() -> first.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void aboutShowsTheVersionAndTheImageViewerClosesOnATap() throws Exception {
        AppDriver.startFromLauncher();
        Activity about = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(),
                com.bellenor.clover.individual.about.AboutActivity.class));
        // The version label is compared as a whole string, so any change to its wording fails the
        // test.
        assertEquals("版本 1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        Activity image = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(),
                com.bellenor.clover.individual.image.ImageActivity.class).putExtra("imageUrl", "https://img.app.example/a.png"));
        android.view.View photo = image.findViewById(R.id.photo);
        // A down and an up at one point, 50 ms apart, form a single tap. The 500 ms idle lets the
        // viewer handle it, and the tap must finish the activity.
        long now = android.os.SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        AppDriver.idle(500);
        org.junit.Assert.assertTrue(image.isFinishing());
    }
}
