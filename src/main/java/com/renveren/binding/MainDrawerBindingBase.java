/*
 * Holds the drawer views and the nested binding of the included app bar, so other code can read
 * them as final fields.
 */
package com.renveren.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public abstract class MainDrawerBindingBase extends ViewDataBinding {
    /**
     * The NavigationView parameter named toolbar is stored as navView, and the super call must
     * precede the assignments.
     */
    protected MainDrawerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                    MeasureBaseBinding appBarMain, DrawerLayout drawerLayout, NavigationView toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarMain = appBarMain;
        this.contentMain = appBarMain;
        this.drawerLayout = drawerLayout;
        this.navView = toolbar;
    }


    /**
     * The nested binding from slot 1; MainDrawerBinding observes it and forwards rebinds to it.
     */
    public final MeasureBaseBinding appBarMain;
    /** The same included app bar, as the measure screen calls it. */
    public final MeasureBaseBinding contentMain;
    public final DrawerLayout drawerLayout;
    public final NavigationView navView;
}
