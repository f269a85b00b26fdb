/*
 * Checks that screens keep working when every ad load fails. The groups screen leaves its banner
 * container hidden. Back on the main screen opens an exit dialog whose ad frame stays hidden, and
 * its yes button finishes the activity. Ad loads post their failure callbacks to the main looper,
 * so each check idles the looper first. A second test round-trips stored ad settings through
 * AdUtils.
 */
package com.renveren.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.startup.InitializationProvider;

import com.renveren.activity.GroupsActivity;
import com.renveren.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screensRunOnWhenNoAdFills() {
        // Not a first-time user, so MainActivity opens as itself instead of handing off to the
        // welcome slides.
        AdUtils.setFirstTimeUser(app, false);
        // The app-open manager follows the process: coming to the foreground uses up one skip.
        AppOpenManager.canShowAd = false;
        // Robolectric does not run the manifest's startup provider, which starts the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider.class);
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        // Runs the posted ad-failure callbacks and the process's move to the foreground.
        shadowOf(Looper.getMainLooper()).idle();
        // True here shows the foreground event reached the app-open manager through the started
        // process lifecycle.
        assertTrue(AppOpenManager.canShowAd);
        assertEquals(View.GONE, groups.findViewById(com.renveren.R.id.rl_ad_banner).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back press opens the exit dialog rather than finishing at once; the checks that follow
        // read Robolectric's latest dialog.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(com.renveren.R.id.frame_ad_container).getVisibility());
        // The yes view confirms the exit.
        ShadowDialog.getLatestDialog().findViewById(com.renveren.R.id.cv_yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void adSettingsAreReadAsWritten() {
        AdUtils.setHomeAdDuration(app, 123456L);
        assertEquals(123456L, AdUtils.getHomeAdDuration(app));
        AdUtils.setAdShown(app, false);
        assertFalse(AdUtils.isAdShown(app));
        AdUtils.setAdShown(app, true);
    }
}
