/*
 * Inflates app layouts through data binding under the app theme in Robolectric and checks which
 * generated binding class each one produces, then checks that the main layout's binding reaches
 * its included measure screen and its navigation menu through the same view objects that
 * findViewById returns from the root.
 */
package com.renveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renveren.binding.MainDrawerBinding;
import com.renveren.binding.MeasureBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    /**
     * Wrapping the application in the app theme lets layouts that use theme attributes resolve
     * them when inflated.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void eachMappedLayoutInflatesToItsBinding() {
        // Each row pairs a layout id with the simple class name expected for its binding; names
        // ending in Impl are the concrete classes inflate returns, and getSimpleName compares the
        // runtime class, not the declared binding type.
        Object[][] mapped = {
                {R.layout.activity_groups, "GroupsBinding"}, {R.layout.activity_how_to_use, "HowToUseBinding"},
                {R.layout.activity_import_kml, "ImportKmlBinding"}, {R.layout.activity_main, "MainDrawerBinding"},
                {R.layout.activity_preview, "MeasurePreviewBinding"}, {R.layout.activity_restore_backup, "BackupListBinding"},
                {R.layout.activity_saved_measure, "SavedMeasureBindingImpl"}, {R.layout.activity_welcome_screen, "OnboardingBindingImpl"},
                {R.layout.app_bar_main, "MeasureBindingImpl"}, {R.layout.dialog_layout_exit_app, "ExitDialogBindingImpl"},
                {R.layout.dialog_layout_exit_iterstitial, "LoadingBindingImpl"}, {R.layout.dialog_preparing_photo, "PreparingPhotoBindingImpl"},
                {R.layout.dialog_rate_us, "RateDialogBinding"}, {R.layout.dialog_success_in_app, "SuccessDialogBinding"},
                {R.layout.fragment_saved_item, "SavedItemBinding"}, {R.layout.layout_native_fb_download, "NativeAdBinding"},
                {R.layout.row_welcome_slider, "SlideBinding"}};
        for (Object[] layout : mapped) {
            // A null parent with attachToParent false gives a detached root, so no container is
            // needed.
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) layout[0], null, false);
            assertEquals(layout[1], binding.getClass().getSimpleName());
        }
    }

    @Test
    public void mainLayoutBindsItsIncludedMeasureScreen() {
        MainDrawerBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false);
        // assertSame checks identity: each field of the included binding must hold the very view
        // that findViewById reaches from the root.
        assertSame(MeasureBindingImpl.class, binding.contentMain.getClass());
        assertSame(binding.contentMain.mapView, binding.getRoot().findViewById(R.id.mapView));
        assertSame(binding.contentMain.deleteSavedMeasureIcon, binding.getRoot().findViewById(R.id.ivDeleteSavedMeasure));
        assertSame(binding.contentMain.shareSavedMeasureIcon, binding.getRoot().findViewById(R.id.ivShareSavedMeasure));
        assertNotNull(binding.navView.getMenu().findItem(R.id.nav_groups));
    }
}
