/*
 * Checks ApplicationHelper's start-up work. It waits for the static readAreaState to reach 2 and
 * districtList to fill, checks a province-to-city parent link and one bank name, and checks that
 * no user is set. It then signs in, clears the static user and calls onCreate again, expecting
 * user 10001 to be read back from storage.
 */
package com.solvovo.mobile.niugame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.solvovo.mobile.niugame.StandIn;
import com.solvovo.mobile.niugame.common.utils.ApplicationHelper;
import com.solvovo.mobile.niugame.ngps.model.Area;
import com.solvovo.mobile.niugame.ngps.model.Banks;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ApplicationHelper's start work. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public final TestRule fresh = StandIn.eachTest();

    @Test
    public void theAppReadsAreasAndBanksAndRestoresTheStoredUser() {
        // The assignment needs the test application to be an ApplicationHelper.
        ApplicationHelper app = ApplicationProvider.getApplicationContext();
        StandIn.waitFor("the areas and banks", () -> ApplicationHelper.readAreaState == 2 && !ApplicationHelper.districtList.isEmpty());
        Map<String, Area> areas = new HashMap<>();
        for (Area a : ApplicationHelper.districtList) {
            areas.put(a.getName(), a);
        }
        // a province, and a city under it
        assertEquals("0", areas.get("广东省").getParent_id());
        // The city's parent_id equals the province's id.
        assertEquals(areas.get("广东省").getId(), areas.get("广州市").getParent_id());
        boolean icbc = false;
        for (Banks b : ApplicationHelper.banksList) {
            icbc |= "中国工商银行".equals(b.getBank_name());
        }
        assertTrue(icbc);
        assertNull(ApplicationHelper.user);

        // the next start of the app finds the user who logged in before
        StandIn.signIn();
        // The static user is cleared, so only onCreate can set it again.
        ApplicationHelper.user = null;
        app.onCreate();
        assertEquals("10001", ApplicationHelper.user.getUser_id());
        assertTrue(ApplicationHelper.checkLogin());
    }
}
