package com.solvovo.mobile.niugame.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.ngps.ui.account.LoginMsgActivity;

/** Steps the wallet tests share: users of their own, the screen a tap opens, a popup's list. */
final class WalletSteps {

    private WalletSteps() {
    }

    /** A new user in the server's state (1000 yuan, 200 in sports, 500 NiuBi, no card), signed in. */
    static JSONObject newUser(String password, String phone) {
        JSONObject u = StandIn.newUser("password", password, "phone", phone, "gbb_money", "200.50", "virtual_money", "500",
                "sign", "加油");
        if (password.isEmpty()) {
            // no password: the SMS login
            LoginMsgActivity login = StandIn.open(LoginMsgActivity.class, new Intent());
            StandIn.type(login, R.id.et_phone_num_msg, phone);
            login.findViewById(R.id.bt_vcode_msg).performClick();
            StandIn.waitFor("the code", () -> StandIn.server.smsCodes.containsKey(phone));
            StandIn.type(login, R.id.et_vcode_msg, StandIn.server.smsCodes.get(phone));
            login.findViewById(R.id.bt_login_msg).performClick();
            StandIn.waitFor("the login", login::isFinishing);
        } else {
            StandIn.signIn(u);
        }
        return u;
    }

    /** The screen a tap on the view opens. */
    static Intent tap(Activity a, int id) {
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(id).performClick();
        return StandIn.next(a);
    }

    /** Picks a row of the list in the popup. */
    static void pickInPopup(int listId, int row) {
        ListView lv = StandIn.popup(listId);
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
    }
}
