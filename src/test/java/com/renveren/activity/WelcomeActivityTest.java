/*
 * Runs the onboarding flow under Robolectric: with the first-time flag set, MainActivity hands off
 * to WelcomeActivity and finishes. The test pages through three slides with the next and previous
 * buttons and checks the last slide's button label. Skip then clears the flag and returns to
 * MainActivity, which on a fresh launch stays open. The flag lives in AdUtils storage reached
 * through the application, so the order of setting and reading it matters. A second test checks
 * that HowToUseActivity shows its steps text.
 */
package com.renveren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renveren.R;
import com.renveren.binding.OnboardingBaseBinding;
import com.renveren.utils.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstTimeUserSeesTheSlidesOnceThenTheMeasureScreen() {
        // The hand-off is checked right after setup, so the flag has to be in place before
        // MainActivity is created.
        AdUtils.setFirstTimeUser(app, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric records started intents instead of launching them. The popped intent is
        // passed on to build WelcomeActivity as the real launch would.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, started).setup().get();
        OnboardingBaseBinding binding = welcome.binding;
        assertEquals(3, binding.viewPagerMain.getAdapter().getCount());
        binding.nextButton.performClick();
        binding.nextButton.performClick();
        // Two clicks move from page 0 to 1 to 2, the last of three. Idling runs pending
        // main-looper work before the page and label are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, binding.viewPagerMain.getCurrentItem());
        assertEquals(welcome.getString(R.string.get_started), binding.nextButton.getText().toString());
        // Previous goes back one page, from 2 to 1. Paging never clears the first-time flag; only
        // skip does.
        binding.previousButton.performClick();
        assertEquals(1, binding.viewPagerMain.getCurrentItem());
        assertTrue(AdUtils.isFirstTimeUser(app));

        binding.skipText.performClick();
        assertFalse(AdUtils.isFirstTimeUser(app));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // With the flag now false, a new MainActivity stays open instead of handing off again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(again.isFinishing());
    }

    @Test
    public void howToUseShowsItsSteps() {
        HowToUseActivity activity = Robolectric.buildActivity(HowToUseActivity.class).setup().get();
        // The steps text is the first child of the cv_new_images container.
        TextView text = (TextView) ((ViewGroup) activity.findViewById(R.id.cv_new_images)).getChildAt(0);
        assertEquals(activity.getString(R.string.how_to_use_text), text.getText().toString());
    }
}
