/*
 * Drives the account screens under Robolectric against the server that StandIn reaches, and checks
 * toasts, whether screens finish, the login state and the server's records. Each test builds an
 * activity, types into its fields and clicks its buttons. The helpers build on one another:
 * requestCode clicks a send-code button and reads the code out of the toast, newPhone makes a
 * number from the clock, and register uses both to leave a registered phone behind. Registering
 * leaves the user signed in, so tests that need the login screens afterwards call StandIn.signOut
 * first.
 */
package com.solvovo.mobile.niugame.account;

import static com.solvovo.mobile.niugame.StandIn.next;
import static com.solvovo.mobile.niugame.StandIn.popup;
import static com.solvovo.mobile.niugame.StandIn.serverUser;
import static com.solvovo.mobile.niugame.StandIn.string;
import static com.solvovo.mobile.niugame.StandIn.toast;
import static com.solvovo.mobile.niugame.StandIn.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.ui.account.ForgetNameActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.ForgetPasswordActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginMsgActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.RegisterActivity;
import com.solvovo.mobile.niugame.ngps.ui.account.ServiceWebActivity;
import com.solvovo.mobile.yplaf.helper.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign in, registration by phone, the SMS login and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SignInRegisterTest {

    /**
     * StandIn.eachTest wraps every test method in this class.
     */
    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** The code the server sent, read from the toast that tells it. */
    static String requestCode(Activity a, int button) {
        // Clearing the toasts first means the wait below can only be met by a toast this click
        // produces, not by one left over from an earlier step.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        // String.valueOf turns a missing toast (null) into the text "null", so the check is simply
        // false until a toast arrives instead of throwing.
        StandIn.waitFor("the code", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        String toast = ShadowToast.getTextOfLatestToast();
        // The code is taken as the toast's last six characters, so a toast ending in "…482913"
        // yields "482913"; this relies on the code being the final six characters of the message.
        return toast.substring(toast.length() - 6);
    }

    /** A phone number no test has used. */
    static String newPhone(String prefix) {
        // For a non-negative nanoTime, the remainder is 0..99999999, adding 100000000 gives
        // 100000000..199999999, and dividing by 10 gives an eight-digit number starting with 1. A
        // clock ending in …23456789 gives 123456789 / 10 = 12345678, so the prefix "139" yields
        // "13912345678".
        return prefix + (System.nanoTime() % 100000000 + 100000000L) / 10;
    }

    /** Registers a new phone through the register screen; returns the server's new user. */
    static JSONObject register(String phone) {
        // setup() takes the activity through create, start and resume, so its views exist and the
        // click handlers are wired.
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone_num_reg, phone);
        // The phone must be typed before the code is requested, because the send-code button
        // refuses an empty number, as registerByPhoneWithAnotherAreaCode checks.
        type(reg, R.id.et_vcode_reg, requestCode(reg, R.id.bt_vcode_reg));
        reg.findViewById(R.id.bt_login_reg).performClick();
        // A finishing register screen is the only sign of success used here; the server record is
        // then looked up by the same phone.
        StandIn.waitFor("the registration", reg::isFinishing);
        return serverUser(phone);
    }

    @Test
    public void signInRefusesAWrongPasswordThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first two clicks check the validation order: an empty name gives the account prompt,
        // and a name with no password gives the password prompt.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(string(R.string.account_reg), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_username_login, "niutest");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(string(R.string.input_pwd), ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_pwd_login, "wrong");
        login.findViewById(R.id.bt_login).performClick();
        toast("用户名或密码错误");
        // After a wrong password, the screen must still be open and nobody may be logged in.
        assertTrue(!login.isFinishing() && !ApplicationHelper.checkLogin());

        type(login, R.id.et_pwd_login, "test123");
        login.findViewById(R.id.bt_login).performClick();
        // On success the screen finishes, the user is 10001, and a non-empty token is saved under
        // SystemConfig.ACCOUNT.
        StandIn.waitFor("the login", login::isFinishing);
        assertTrue(ApplicationHelper.checkLogin());
        assertEquals("10001", ApplicationHelper.user.getUser_id());
        assertTrue(!PreferenceHelper.readString(login, SystemConfig.ACCOUNT, "token").isEmpty());
    }

    @Test
    public void registerByPhoneWithAnotherAreaCode() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView code = reg.findViewById(R.id.tv_code_reg);
        // The area code starts at +86.
        assertEquals("+86", code.getText().toString());
        // The popup is built from ApplicationHelper.areaList, which loads asynchronously, so the
        // click waits until the list is there.
        StandIn.waitFor("the area codes", () -> ApplicationHelper.areaList != null);
        code.performClick();
        ListView rows = (ListView) popup(v -> v instanceof ListView);
        // The server offers three area codes, and the row at position 1 is expected to set +852.
        assertEquals(3, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(1);
        assertEquals("+852", code.getText().toString());

        reg.findViewById(R.id.bt_vcode_reg).performClick();
        // Asking for a code with no phone typed gives the phone prompt and sends nothing.
        assertEquals(string(R.string.input_phone_number), ShadowToast.getTextOfLatestToast());
        String phone = newPhone("139");
        type(reg, R.id.et_phone_num_reg, phone);
        String sent = requestCode(reg, R.id.bt_vcode_reg);
        // Once a code is sent, the button shows a countdown whose text ends with the seconds unit.
        assertTrue(((TextView) reg.findViewById(R.id.bt_vcode_reg)).getText().toString().endsWith("秒"));

        // Submitting without a code gives the code prompt before the terms box is checked.
        reg.findViewById(R.id.bt_login_reg).performClick();
        assertEquals(string(R.string.input_vercode), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_vcode_reg, sent);
        // The first click unchecks the terms box, so submitting is refused with tip_read. The
        // second click at 119 checks it again.
        reg.findViewById(R.id.cb_readed).performClick();
        reg.findViewById(R.id.bt_login_reg).performClick();
        assertEquals(string(R.string.tip_read), ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.cb_readed).performClick();
        reg.findViewById(R.id.bt_login_reg).performClick();
        StandIn.waitFor("the registration", reg::isFinishing);

        JSONObject user = serverUser(phone);
        // The server stores the chosen prefix without the plus sign, "852", and the app's
        // signed-in user is that new user.
        assertEquals("852", user.getString("prefix"));
        assertEquals(user.getString("user_id"), ApplicationHelper.user.getUser_id());
        assertTrue(ApplicationHelper.checkLogin());
    }

    @Test
    public void registerOpensTheServiceTerms() {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.tv_service).performClick();
        Intent web = next(reg);
        assertEquals(ServiceWebActivity.class.getName(), web.getComponent().getClassName());
        // The terms link opens the web screen on the server's base address plus /page/agreement,
        // passed in the "url" extra.
        assertEquals(StandIn.server.base() + "/page/agreement", web.getStringExtra("url"));
    }

    @Test
    public void registeringARegisteredPhoneLeadsToTheSmsLogin() {
        String phone = newPhone("137");
        // register leaves the phone registered and signed in, so the session is ended before the
        // same phone goes through the register screen again.
        JSONObject user = register(phone);
        StandIn.signOut();

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone_num_reg, phone);
        type(reg, R.id.et_vcode_reg, requestCode(reg, R.id.bt_vcode_reg));
        reg.findViewById(R.id.bt_login_reg).performClick();
        // Registering a phone that is already registered does not sign in. The register screen
        // finishes and opens the SMS login, which StandIn.follow returns.
        LoginMsgActivity login = StandIn.follow(reg, LoginMsgActivity.class);
        assertTrue(reg.isFinishing() && !ApplicationHelper.checkLogin());
        type(login, R.id.et_phone_num_msg, phone);
        // A made-up code is refused with an error toast. A freshly requested code then signs in as
        // the user created first.
        type(login, R.id.et_vcode_msg, "000000");
        login.findViewById(R.id.bt_login_msg).performClick();
        toast("验证码错误");
        type(login, R.id.et_vcode_msg, requestCode(login, R.id.bt_vcode_msg));
        login.findViewById(R.id.bt_login_msg).performClick();
        StandIn.waitFor("the login", login::isFinishing);
        assertEquals(user.getString("user_id"), ApplicationHelper.user.getUser_id());
    }

    @Test
    public void forgottenPasswordIsResetAndSignsIn() {
        String phone = newPhone("136");
        register(phone);
        StandIn.signOut();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent step1 = next(login);
        // The intent that the login screen started is built into the next screen, so it gets the
        // same extras as in the app.
        ForgetNameActivity name = Robolectric.buildActivity(ForgetNameActivity.class, step1).setup().get();
        name.findViewById(R.id.bt_next).performClick();
        assertEquals(string(R.string.account_reg), ShadowToast.getTextOfLatestToast());
        // A name that no account has is refused, and the registered phone moves on to step two
        // with the phone in the "userName" extra.
        type(name, R.id.et_username_name, "nobody" + phone);
        name.findViewById(R.id.bt_next).performClick();
        toast("该账号不存在");
        type(name, R.id.et_username_name, phone);
        name.findViewById(R.id.bt_next).performClick();
        Intent step2 = next(name);
        assertEquals(phone, step2.getStringExtra("userName"));

        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, step2).setup().get();
        type(reset, R.id.et_new_pwd_forget, "newpass1");
        type(reset, R.id.et_repeat_pwd_forget, "newpass2");
        reset.findViewById(R.id.bt_ensure_forget).performClick();
        // Two different new passwords give input_samepwd, and the screen stays open until the
        // repeat matches.
        assertEquals(string(R.string.input_samepwd), ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_repeat_pwd_forget, "newpass1");
        reset.findViewById(R.id.bt_ensure_forget).performClick();
        StandIn.waitFor("the reset", reset::isFinishing);

        // The first login screen is still open, so the new password is tried on it directly. The
        // login succeeds as the same phone.
        type(login, R.id.et_username_login, phone);
        type(login, R.id.et_pwd_login, "newpass1");
        login.findViewById(R.id.bt_login).performClick();
        StandIn.waitFor("the login", login::isFinishing);
        assertEquals(phone, ApplicationHelper.user.getUserName());
    }
}
