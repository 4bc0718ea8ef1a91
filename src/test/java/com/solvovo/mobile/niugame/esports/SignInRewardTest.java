/*
 * Sets the player's server record to a sign-in yesterday with one day counted, so today's sign-in
 * is the second day in a row. It then opens the personal-centre tab, taps the sign-in entry and
 * reads the popup's day numbers, rewards, highlighted circle and window dimming. A tap on the
 * popup should close it, restore the window's alpha and raise the server's count to 2.
 */
package com.solvovo.mobile.niugame.esports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.solvovo.mobile.niugame.HomeActivity;
import com.solvovo.mobile.niugame.R;
import com.solvovo.mobile.niugame.StandIn;

import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in reward popup, as the personal centre's daily sign-in opens it. */
@RunWith(RobolectricTestRunner.class)
public class SignInRewardTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    @Test
    public void theSecondDayInARowShowsItsRewardsUntilTapped() {
        Esports.signIn();
        // signed in yesterday: today is the second day in a row
        Esports.player().put("sign_date", new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 86400000L));
        Esports.player().put("sign_days", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.main_tabbar)).getChildAt(4).performClick();
        home.findViewById(R.id.ll_sign_linearlayout).performClick();

        StandIn.popup(R.id.rl_popwind_content);
        String[] shown = new String[6];
        // Three day numbers followed by their three rewards, in the order of the expected string.
        int[] ids = {R.id.tv_umber1, R.id.tv_umber2, R.id.tv_umber3, R.id.tv_nb_number1, R.id.tv_nb_number2, R.id.tv_nb_number3};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = StandIn.text(StandIn.popup(ids[i]), ids[i]);
        }
        assertEquals("2 3 4 25NB 50NB 100NB", String.join(" ", shown));
        assertEquals(R.drawable.sign_in_popupwindow_circle,
                shadowOf(StandIn.popup(R.id.tv_bg_2).getBackground()).getCreatedFromResId());
        // The window is dimmed to alpha 0.4 while the popup is shown, with a tolerance of 0.01.
        assertEquals(0.4f, home.getWindow().getAttributes().alpha, 0.01f);

        StandIn.popup(R.id.rl_popwind_content).performClick();
        assertNull(StandIn.inPopup(R.id.rl_popwind_content));
        assertEquals(1f, home.getWindow().getAttributes().alpha, 0.01f);
        assertEquals(2, Esports.player().getIntValue("sign_days"));
    }
}
