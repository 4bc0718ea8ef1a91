/*
 * Exercises the account safety page: security questions in set and verify modes, and the
 * transaction password in set and change forms, all against a fresh signed-in user's server
 * record. fromAccountSafe opens AccountSafeActivity, waits for a row's state text, then taps the
 * row and follows it. openQuestions builds on it and also waits for the question list to arrive,
 * and pick chooses an entry in the popup list. setQuestions is shared by the first-time and re-set
 * paths and ends with the screen closed. Tests seed and read server state through the user
 * JSONObject, for example putting questions to reach verify mode.
 */
package com.solvovo.mobile.niugame.settings;

import static com.solvovo.mobile.niugame.StandIn.follow;
import static com.solvovo.mobile.niugame.StandIn.newUser;
import static com.solvovo.mobile.niugame.StandIn.open;
import static com.solvovo.mobile.niugame.StandIn.popup;
import static com.solvovo.mobile.niugame.StandIn.signIn;
import static com.solvovo.mobile.niugame.StandIn.tap;
import static com.solvovo.mobile.niugame.StandIn.tapFor;
import static com.solvovo.mobile.niugame.StandIn.text;
import static com.solvovo.mobile.niugame.StandIn.toast;
import static com.solvovo.mobile.niugame.StandIn.type;
import static com.solvovo.mobile.niugame.StandIn.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.common.utils.SystemConfig;
import com.solvovo.mobile.niugame.ngps.ui.settings.AccountSafeActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.SecurityQuestionActivity;
import com.solvovo.mobile.niugame.ngps.ui.settings.TransferPwdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Security questions (set; verify, then set anew) and the transaction password (set; change). */
@RunWith(RobolectricTestRunner.class)
public class SafetyJobsTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    /** Account safety, once loaded, then the row tapped. */
    private static <A extends Activity> A fromAccountSafe(int row, String state, int stateView, Class<A> cls) {
        AccountSafeActivity safe = open(AccountSafeActivity.class);
        waitText(safe, stateView, state);
        tap(safe, row);
        return follow(safe, cls);
    }

    private static SecurityQuestionActivity openQuestions(String button) {
        // The expected button label chooses the expected row state: "保存" means no questions are
        // set yet, so the row must read unset; any other label expects the enabled state.
        SecurityQuestionActivity q = fromAccountSafe(R.id.ll_account_question, button.equals("保存") ? "未设置" : "已开启",
                R.id.tv_security_question_state, SecurityQuestionActivity.class);
        // The save button's label tells set mode from verify mode.
        waitText(q, R.id.bt_question_save, button);
        // the rows show once the question list has come
        StandIn.waitFor("the questions", q.findViewById(R.id.tv_question1)::isShown);
        return q;
    }

    /** Taps a question row and picks the question at this place in the popup's list. */
    private static ListView pick(SecurityQuestionActivity q, int row, int position) {
        tap(q, row);
        ListView list = popup(R.id.lv_data);
        // A null view is enough to select by position; the position is passed as both position and
        // id.
        list.performItemClick(null, position, position);
        return list;
    }

    private static void setQuestions(SecurityQuestionActivity q) {
        // Positions count from zero, so picks 1 and 3 are stored as ques_id 2 and 4, as
        // questionsAreSet checks.
        pick(q, R.id.tv_question1, 1);
        pick(q, R.id.tv_question2, 3);
        assertEquals("您最喜欢的战队是？", text(q, R.id.tv_question2));
        type(q, R.id.tv_answer1, "广州");
        type(q, R.id.tv_answer2, "牛队");
        tapFor(q, R.id.bt_question_save, "密保问题设置成功");
        assertTrue(q.isFinishing());
    }

    @Test
    public void questionsAreSet() {
        JSONObject user = signIn(newUser("money", "0.00"));
        setQuestions(openQuestions("保存"));
        // The stored array follows the rows in order, each question paired with its typed answer.
        assertEquals(JSON.parseArray("[{\"ques_id\":\"2\",\"answer\":\"广州\"},{\"ques_id\":\"4\",\"answer\":\"牛队\"}]"),
                user.getJSONArray("questions"));
    }

    @Test
    public void questionsAreVerifiedThenSetAnew() {
        JSONObject user = signIn(newUser("money", "0.00"));
        // Two questions already on the server record put the screen into verify mode.
        user.put("questions", JSON.parseArray("[{\"ques_id\":\"1\",\"answer\":\"王芳\"},{\"ques_id\":\"3\",\"answer\":\"实验小学\"}]"));
        SecurityQuestionActivity q = openQuestions("验证问题");
        // In verify mode the questions are fixed, not pickable.
        assertFalse(q.findViewById(R.id.tv_question1).isClickable());
        // Which seeded question is shown is not fixed, so the answer is chosen from the question
        // text.
        type(q, R.id.tv_answer1, text(q, R.id.tv_question1).contains("母亲") ? "王芳" : "实验小学");
        tapFor(q, R.id.bt_question_save, "验证成功，请设置新的密保问题");
        // After verifying, the same screen switches to set mode with the rows reset.
        waitText(q, R.id.bt_question_save, "保存");
        assertEquals("请选择安全问题", text(q, R.id.tv_question1));
        setQuestions(q);
        // The new set replaces the seeded one: ques_id 2 now comes first instead of 1.
        assertEquals("2", user.getJSONArray("questions").getJSONObject(0).getString("ques_id"));
    }

    @Test
    public void questionChecks() {
        JSONObject user = signIn(newUser("money", "0.00"));
        SecurityQuestionActivity q = openQuestions("保存");
        pick(q, R.id.tv_question1, 0);
        // the same question twice: refused, the popup stays for another pick
        ShadowToast.reset();
        ListView list = pick(q, R.id.tv_question2, 0);
        toast("两个问题不能相同");
        assertEquals("请选择安全问题", text(q, R.id.tv_question2));
        // The popup stays open after the refusal, so the returned list can take another pick
        // without tapping the row again.
        list.performItemClick(null, 2, 2);
        assertEquals("您小学的校名是？", text(q, R.id.tv_question2));
        // Both questions picked but no answers typed: refused.
        tapFor(q, R.id.bt_question_save, "请输入答案");

        // a wrong answer when verifying
        user.put("questions", JSON.parseArray("[{\"ques_id\":\"1\",\"answer\":\"王芳\"},{\"ques_id\":\"3\",\"answer\":\"实验小学\"}]"));
        q = openQuestions("验证问题");
        type(q, R.id.tv_answer1, "不知道");
        tapFor(q, R.id.bt_question_save, "答案错误");
        // A wrong answer keeps the screen in verify mode.
        assertEquals("验证问题", text(q, R.id.bt_question_save));
    }

    @Test
    public void transactionPasswordIsSetThenChanged() {
        JSONObject user = signIn(newUser("money", "0.00"));
        TransferPwdActivity first = fromAccountSafe(R.id.ll_account_transfer, "未设置", R.id.tv_transfer_pwd_state, TransferPwdActivity.class);
        type(first, R.id.et_transaction_pwd, "135790");
        type(first, R.id.et_repeat_pwd, "135791");
        // A mismatched repeat is refused before anything is submitted.
        tapFor(first, R.id.bt_transfer_ensure, "两次输入的密码不一致");
        type(first, R.id.et_repeat_pwd, "135790");
        tapFor(first, R.id.bt_transfer_ensure, "提交成功");
        assertTrue(first.isFinishing());
        assertEquals("135790", user.getString("security_pwd"));
        // The app's in-memory user now reports a password set, which is why the row reads set on
        // the next visit.
        assertEquals(1, ApplicationHelper.user.getHassecuritypwd());

        // With a password set, the same row opens TransferPwdActivity in its change form.
        TransferPwdActivity change = fromAccountSafe(R.id.ll_account_transfer, "已设置", R.id.tv_transfer_pwd_state, TransferPwdActivity.class);
        type(change, R.id.et_cur_trans, "135790");
        type(change, R.id.et_new_trans, "246802");
        type(change, R.id.et_repeat_trans, "246802");
        tapFor(change, R.id.bt_transfer_define, "提交成功");
        assertEquals("246802", user.getString("security_pwd"));
    }

    @Test
    public void transactionPasswordChecks() {
        JSONObject user = signIn(newUser("money", "0.00"));
        // the first-time form refuses empty and short entries before anything is posted
        TransferPwdActivity first = open(TransferPwdActivity.class, new Intent().putExtra("isTransfer", false));
        tapFor(first, R.id.bt_transfer_ensure, "请输入相应密码");
        type(first, R.id.et_transaction_pwd, "13579");
        type(first, R.id.et_repeat_pwd, "13579");
        tapFor(first, R.id.bt_transfer_ensure, "密码长度不能小于6位数");

        // Seeding the server password gives the change cases something to compare against.
        user.put("security_pwd", "135790");
        TransferPwdActivity change = open(TransferPwdActivity.class, new Intent().putExtra("isTransfer", true));
        // Each row is current, new, repeat and expected message; every row but the last is refused
        // by the client, and the last passes those checks but carries a wrong current password.
        String[][] cases = {
                {"", "246802", "246802", "请输入当前交易密码"},
                {"135790", "", "246802", "请输入相应密码"},
                {"135790", "246802", "246803", "两次输入的密码不一致"},
                {"135790", "135790", "135790", "新密码不能与原密码相同"},
                {"135790", "24680", "24680", "密码长度不能小于6位数"},
                {"135790", "密码246802", "密码246802", "输入的内容不能包含汉字"},
                {"000000", "246802", "246802", "提交失败"},
        };
        // All three fields are retyped on the same activity for each case, so no entry carries
        // over from the case before.
        for (String[] c : cases) {
            type(change, R.id.et_cur_trans, c[0]);
            type(change, R.id.et_new_trans, c[1]);
            type(change, R.id.et_repeat_trans, c[2]);
            tapFor(change, R.id.bt_transfer_define, c[3]);
        }
        // the server out of reach (nothing listens on port 9 of this machine): the HUD goes, the failure shows
        SystemConfig.URL_API_HOST = "http://127.0.0.1:9";
        // Same entries as the last case, so this time the failure comes from the request itself.
        tapFor(change, R.id.bt_transfer_define, "提交失败");
        // The progress dialog is dismissed even when the request fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Neither failure changed the stored password, and the form stays open.
        assertEquals("135790", user.getString("security_pwd"));
        assertFalse(change.isFinishing());
    }
}
