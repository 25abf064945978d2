/*
 * Drives the app's launch flow under Robolectric. With no stored flag, the welcome screen leads to
 * a six-page guide whose last page shows a button that opens login and finishes the guide. With
 * "HasShownGuidePrefKey" saved as true, the welcome screen opens login directly. The next helper
 * from AppTestBase hands back each activity as it is started.
 */
package com.jalvano.nateng.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.hbsc.saitronsdk.utils.PreferencesUtils;
import com.jalvano.nateng.AppTestBase;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.view.LoginActivity;
import com.jalvano.nateng.main.view.GuidePageActivity;
import com.jalvano.nateng.main.view.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsTheGuideWhoseLastButtonOpensLogin() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        GuidePageActivity guide = next(GuidePageActivity.class);
        ViewPager pager = guide.findViewById(R.id.guideViewPager);
        View button = guide.findViewById(R.id.btnNext);
        assertEquals(6, pager.getAdapter().getCount());
        // Index 5 is the last of the six pages, so the button's visibility is checked only after
        // the pager has moved there.
        pager.setCurrentItem(5);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        next(LoginActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToLogin() {
        PreferencesUtils.saveBooleanValues(RuntimeEnvironment.getApplication(), "HasShownGuidePrefKey", true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        next(LoginActivity.class);
    }
}
