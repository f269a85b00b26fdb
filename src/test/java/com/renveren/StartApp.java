/*
 * Launches MainActivity through Robolectric's full lifecycle, drains the main looper, then walks
 * the decor view depth-first and prints one line per visible view.
 */
package com.renveren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renveren.activity.MainActivity;
import com.renveren.utils.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does and prints what the measure screen shows: each visible view
 * with its id and text. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // The flag is stored before buildActivity, so it is already in place when MainActivity is
        // created.
        AdUtils.setFirstTimeUser(RuntimeEnvironment.getApplication(), false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle() runs work posted to the main thread during setup, so the printed tree includes
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with an id get a " #name" part, taken from the resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
