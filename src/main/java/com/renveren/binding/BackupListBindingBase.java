/*
 * Holds the backup screen views that other code reads directly, filled once by BackupListBinding
 * from the mapped view array.
 */
package com.renveren.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class BackupListBindingBase extends ViewDataBinding {
    /**
     * Passes the component, root and field count on to ViewDataBinding first. The app bar and
     * toolbar arguments are taken, but only four views are kept in final fields.
     */
    protected BackupListBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                    AppBarLayout appBarLayout, ProgressBar progressBar,
                                    RelativeLayout rlAdBanner, ListView lsBackup, Toolbar toolbar, TextView tvNoData) {
        super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
        this.adBannerLayout =rlAdBanner;
        this.backupList = lsBackup;
        this.noDataText =tvNoData;

        }


    public final ProgressBar progressBar;
    public final RelativeLayout adBannerLayout;
    /**
     * The ListView found under the rvBackup id, slot 3 of the mapped array.
     */
    public final ListView backupList;
    public final TextView noDataText;
}
