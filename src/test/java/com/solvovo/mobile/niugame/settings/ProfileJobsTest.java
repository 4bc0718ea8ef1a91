/*
 * Drives the profile screens against a freshly signed-in user and checks that nickname, user name,
 * birthday and avatar edits reach the server record and then show on screen. openProfile goes from
 * SettingsActivity to PersonInfoActivity and keeps that profile's ActivityController in info.
 * backToProfile then cycles the same instance so it reloads after an editor closes, which means
 * backToProfile only works after openProfile. Each editor is reached with follow, and its outcome
 * is confirmed by the message tapFor waits for. The JSONObject from signIn is read directly to see
 * what the server stored.
 */
package com.solvovo.mobile.niugame.settings;

import static com.solvovo.mobile.niugame.StandIn.follow;
import static com.solvovo.mobile.niugame.StandIn.newUser;
import static com.solvovo.mobile.niugame.StandIn.next;
import static com.solvovo.mobile.niugame.StandIn.open;
import static com.solvovo.mobile.niugame.StandIn.popup;
import static com.solvovo.mobile.niugame.StandIn.signIn;
import static com.solvovo.mobile.niugame.StandIn.tap;
import static com.solvovo.mobile.niugame.StandIn.tapFor;
import static com.solvovo.mobile.niugame.StandIn.text;
import static com.solvovo.mobile.niugame.StandIn.type;
import static com.solvovo.mobile.niugame.StandIn.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.ngps.ui.settings.PersonInfoActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.SettingAvatarActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.SettingBirthdayActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.SettingNicknameActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.SettingsActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The profile: nickname, user name, birthday and avatar, each read back from the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /**
     * Null until openProfile runs; backToProfile drives the lifecycle of exactly this instance, so
     * the profile the test holds is the one that reloads.
     */
    private ActivityController<PersonInfoActivity> info;

    /** Settings → the profile row, once the profile has loaded. */
    private PersonInfoActivity openProfile() {
        SettingsActivity settings = open(SettingsActivity.class);
        tap(settings, R.id.tv_person_info);
        // The profile is built from the Intent SettingsActivity started, so it gets whatever
        // extras the tap supplied; setup() takes it through create, start and resume.
        info = Robolectric.buildActivity(PersonInfoActivity.class, next(settings, PersonInfoActivity.class)).setup();
        // A fresh user has no nickname, so the row showing the unset label means the profile has
        // arrived and later reads see server data rather than the bare layout.
        waitText(info.get(), R.id.tv_info_nickname_state, "未设置");
        return info.get();
    }

    /** Back from an editor: the profile reloads. */
    private void backToProfile() {
        // Stopping and restarting the same instance is what returning from an editor looks like;
        // the waitText calls after it rely on the profile reloading on restart.
        info.pause().stop().restart().start().resume();
    }

    @Test
    public void nicknameAndUserNameAreSavedAndShown() {
        JSONObject user = signIn(newUser("money", "0.00"));
        PersonInfoActivity p = openProfile();
        // The ID row shows the server's username for the signed-in user.
        assertEquals(user.getString("username"), text(p, R.id.tv_personinfo_id));

        tap(p, R.id.tv_info_nickname_state);
        SettingNicknameActivity nick = follow(p, SettingNicknameActivity.class);
        assertEquals("修改昵称", text(nick, R.id.tv_title_nickname));
        type(nick, R.id.et_input_nickname, "小牛");
        tapFor(nick, R.id.tv_nickname_save, "修改成功");
        // A successful save closes the editor.
        assertTrue(nick.isFinishing());
        backToProfile();
        waitText(p, R.id.tv_info_nickname_state, "小牛");

        // The account row is editable before any change, and tapping it opens the same
        // SettingNicknameActivity, this time prefilled with the current user name.
        assertEquals("可修改", text(p, R.id.tv_info_account_state));
        tap(p, R.id.tv_info_account_state);
        SettingNicknameActivity name = follow(p, SettingNicknameActivity.class);
        assertEquals(user.getString("username"), text(name, R.id.et_input_nickname));
        // Appending user_id keeps the new name unique per user.
        String newName = "renamed" + user.getString("user_id");
        type(name, R.id.et_input_nickname, newName);
        tapFor(name, R.id.tv_nickname_save, "修改成功");
        backToProfile();
        waitText(p, R.id.tv_personinfo_id, newName);
        // a user name changes once: the row is gone
        assertEquals(View.GONE, p.findViewById(R.id.tv_info_account_state).getVisibility());
    }

    @Test
    public void nicknameChecks() {
        signIn(newUser("money", "0.00"));
        PersonInfoActivity p = openProfile();
        tap(p, R.id.tv_info_nickname_state);
        SettingNicknameActivity nick = follow(p, SettingNicknameActivity.class);
        // Spaces alone count as empty, so the save is refused with the enter-a-nickname message.
        type(nick, R.id.et_input_nickname, "   ");
        tapFor(nick, R.id.tv_nickname_save, "请输入昵称");
        // the server takes 1-12 characters
        type(nick, R.id.et_input_nickname, "一二三四五六七八九十一二三");
        // Thirteen characters pass the blank check, so the refusal comes back from the save call,
        // and the editor stays open.
        tapFor(nick, R.id.tv_nickname_save, "保存失败");
        assertFalse(nick.isFinishing());
    }

    @Test
    public void birthdayIsPickedSavedAndThenFixed() {
        signIn(newUser("money", "0.00"));
        PersonInfoActivity p = openProfile();
        tap(p, R.id.tv_birthday_state);
        SettingBirthdayActivity birthday = follow(p, SettingBirthdayActivity.class);
        // saved before a day is picked: the server refuses
        tapFor(birthday, R.id.tv_birthday_save, "请选择生日");

        // The date picker is shown in a popup whose root view holds both the picker and its
        // confirm button.
        tap(birthday, R.id.tv_set_birthday);
        View picker = popup(R.id.pop_datepicker).getRootView();
        ((DatePicker) picker.findViewById(R.id.pop_datepicker)).updateDate(1990, 4, 20);
        // DatePicker months count from zero, so updateDate(1990, 4, 20) is May 20, which the row
        // shows as 1990-05-20 once confirmed.
        picker.findViewById(R.id.tv_right_date).performClick();
        assertEquals("1990-05-20", text(birthday, R.id.tv_set_birthday));
        tapFor(birthday, R.id.tv_birthday_save, "设置成功");
        assertTrue(birthday.isFinishing());

        backToProfile();
        waitText(p, R.id.tv_birthday_state, "1990-05-20");
        // A birthday is set once: after saving, its row is no longer clickable.
        assertFalse(p.findViewById(R.id.tv_birthday_state).isClickable());
    }

    @Test
    public void avatarIsUploaded() {
        JSONObject user = signIn(newUser("money", "0.00"));
        PersonInfoActivity p = openProfile();
        tap(p, R.id.iv_personinfo_avatar);
        SettingAvatarActivity avatar = follow(p, SettingAvatarActivity.class);
        // Uploading before any picture is chosen is refused.
        tapFor(avatar, R.id.bt_avatar_upload, "请先选择头像");

        tap(avatar, R.id.bt_avatar_choose);
        // Choosing starts a content picker for a result; the test answers that request itself
        // instead of launching another activity.
        Intent choose = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, choose.getAction());
        Uri picture = Uri.parse("content://j15/picture.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 40 bitmap compressed to PNG gives real image bytes for the activity to read.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The activity can open the picked URI through its ContentResolver only because this
        // stream is registered for it.
        shadowOf(avatar.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // RESULT_OK with the URI as data completes the pick as a picker would.
        shadowOf(avatar).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(picture));

        tapFor(avatar, R.id.bt_avatar_upload, "修改成功");
        // The stored avatar path is built from the user's id, read from the same server record
        // signIn returned.
        assertTrue(user.getString("headimage").startsWith("/img/avatar-" + user.getString("user_id") + "-"));
    }

    @Test
    public void anExpiredLoginLeavesTheProfileBlank() {
        signIn(newUser("money", "0.00"));
        SettingsActivity settings = open(SettingsActivity.class);
        // Login expires after Settings is open but before the row is tapped, so the profile's own
        // load is the request that gets refused.
        StandIn.expireLogin();
        tap(settings, R.id.tv_person_info);
        PersonInfoActivity p = follow(settings, PersonInfoActivity.class);
        // The nickname row turning clickable marks that the refused load has been handled; both
        // rows are then left empty.
        StandIn.waitFor("the refusal", () -> p.findViewById(R.id.tv_info_nickname_state).isClickable());
        assertEquals("", text(p, R.id.tv_info_nickname_state));
        assertEquals("", text(p, R.id.tv_personinfo_id));
    }
}
