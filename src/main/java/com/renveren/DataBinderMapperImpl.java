/*
 * Maps a layout resource id to the binding class that wraps a view inflated from that layout, for
 * the data binding framework. A static table turns each known layout id into a local index from 1
 * to 17, and getDataBinder switches on that index, checks the root view's tag against the expected
 * "layout/<name>_0" string and builds the matching binding. Layouts missing from the table give
 * null. collectDependencies names one more mapper from the data binding library. The table is
 * filled in the static initializer, so it is complete before any lookup.
 */
package com.renveren;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.renveren.binding.BackupListBinding;
import com.renveren.binding.ExitDialogBindingImpl;
import com.renveren.binding.GroupsBinding;
import com.renveren.binding.HowToUseBinding;
import com.renveren.binding.ImportKmlBinding;
import com.renveren.binding.LoadingBindingImpl;
import com.renveren.binding.MainDrawerBinding;
import com.renveren.binding.MeasureBindingImpl;
import com.renveren.binding.MeasurePreviewBinding;
import com.renveren.binding.NativeAdBinding;
import com.renveren.binding.OnboardingBindingImpl;
import com.renveren.binding.PreparingPhotoBindingImpl;
import com.renveren.binding.RateDialogBinding;
import com.renveren.binding.SavedItemBinding;
import com.renveren.binding.SavedMeasureBindingImpl;
import com.renveren.binding.SlideBinding;
import com.renveren.binding.SuccessDialogBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keyed by R.layout id; the value is the local index the switch uses. SparseIntArray.get
     * returns 0 for a missing key, so indexes start at 1 and 0 means the layout is not handled
     * here.
     */
    private static final SparseIntArray layoutIdLookup = new SparseIntArray(17);

    static {
        // Each index must be unique and match a case in getDataBinder. A new layout needs
        // both a put and a case.
        layoutIdLookup.put(R.layout.activity_groups, 1);
        layoutIdLookup.put(R.layout.activity_how_to_use, 2);
        layoutIdLookup.put(R.layout.activity_import_kml, 3);
        layoutIdLookup.put(R.layout.activity_main, 4);
        layoutIdLookup.put(R.layout.activity_preview, 5);
        layoutIdLookup.put(R.layout.activity_restore_backup, 6);
        layoutIdLookup.put(R.layout.activity_saved_measure, 7);
        layoutIdLookup.put(R.layout.activity_welcome_screen, 8);
        layoutIdLookup.put(R.layout.app_bar_main, 9);
        layoutIdLookup.put(R.layout.dialog_layout_exit_app, 10);
        layoutIdLookup.put(R.layout.dialog_layout_exit_iterstitial, 11);
        layoutIdLookup.put(R.layout.dialog_preparing_photo, 12);
        layoutIdLookup.put(R.layout.dialog_rate_us, 13);
        layoutIdLookup.put(R.layout.dialog_success_in_app, 14);
        layoutIdLookup.put(R.layout.fragment_saved_item, 15);
        layoutIdLookup.put(R.layout.layout_native_fb_download, 16);
        // Index 17 is the last entry, matching the initial capacity of 17; more entries would only
        // grow the array.
        layoutIdLookup.put(R.layout.row_welcome_slider, 17);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view. Example: R.layout.activity_groups looks up to 1,
     * the tag must equal "layout/activity_groups_0", and a GroupsBinding is returned; the same id
     * with any other tag throws IllegalArgumentException naming the tag received. An id absent
     * from the table looks up to 0 and goes straight to the final null without reading the tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        // The tag is read only for a known layout; for such a layout a null tag is an error, not a
        // null result.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // The tag is the only check that the view was inflated from this layout, so without
            // one binding stops with a RuntimeException.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Binding class names do not follow layout names. For example, activity_main builds
            // MainDrawerBinding and app_bar_main builds MeasureBindingImpl, so the pairing has
            // to be kept here by hand.
            switch(localizedLayoutId) {
                case  1: {
                    if ("layout/activity_groups_0".equals(tag)) {
                        return new GroupsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_groups is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_how_to_use_0".equals(tag)) {
                        return new HowToUseBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_how_to_use is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_import_kml_0".equals(tag)) {
                        return new ImportKmlBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_import_kml is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new MainDrawerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/activity_preview_0".equals(tag)) {
                        return new MeasurePreviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_preview is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/activity_restore_backup_0".equals(tag)) {
                        return new BackupListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_restore_backup is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/activity_saved_measure_0".equals(tag)) {
                        return new SavedMeasureBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_saved_measure is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/activity_welcome_screen_0".equals(tag)) {
                        return new OnboardingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_welcome_screen is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/app_bar_main_0".equals(tag)) {
                        return new MeasureBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/dialog_layout_exit_app_0".equals(tag)) {
                        return new ExitDialogBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_layout_exit_app is invalid. Received: " + tag);
                }
                // Index 11 builds LoadingBindingImpl, and its tag string uses the layout name
                // exactly as spelled, dialog_layout_exit_iterstitial.
                case  11: {
                    if ("layout/dialog_layout_exit_iterstitial_0".equals(tag)) {
                        return new LoadingBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_layout_exit_iterstitial is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/dialog_preparing_photo_0".equals(tag)) {
                        return new PreparingPhotoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_preparing_photo is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/dialog_rate_us_0".equals(tag)) {
                        return new RateDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_rate_us is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/dialog_success_in_app_0".equals(tag)) {
                        return new SuccessDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_success_in_app is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/fragment_saved_item_0".equals(tag)) {
                        return new SavedItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_saved_item is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/layout_native_fb_download_0".equals(tag)) {
                        return new NativeAdBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_native_fb_download is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/row_welcome_slider_0".equals(tag)) {
                        return new SlideBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for row_welcome_slider is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for unknown layouts: the table holds indexes 1 to 17, and every case
        // returns or throws.
        return null;
    }

    /**
     * Multi-root variant: null or empty input gives null. For a known layout it only checks that
     * the first view has a tag, throwing if not, and then returns null as well; this method never
     * builds a binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    // Layouts are only bound by id here, and the app declares no binding variables.
    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, null included, so a lookup by tag never yields a layout from
        // this mapper.
        return 0;
    }

    /**
     * Translates a binding variable id to its name: 0 gives "_all" and any other id gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return localId == 0 ? "_all" : null;
    }
}
