package com.renveren.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Exposes the views for the import KML screen: the map, the KML list, the import button, the
 * progress bar and the empty-list text.
 */
public abstract class ImportKmlBindingBase extends ViewDataBinding {
    /**
     * The parameter order must match the casts in ImportKmlBinding. The layout, app bar and
     * toolbar are accepted but not stored.
     */
    protected ImportKmlBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                      LinearLayout linearLayout, AppBarLayout appBarLayout,
                                      Button importButton, View shareMeasureView, MapView mapView,
                                      ProgressBar progressBar, RelativeLayout rlAdBanner, RecyclerView rvKml,
                                      Toolbar toolbar, TextView noDataTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields come straight from the parameters, in the order listed below.
        this.importButton = importButton;
        // This is the view in mapped slot 1, typed only as View, so any view type in the layout
        // fits.
        this.overlayView = shareMeasureView;
        this.mapView = mapView;
        this.progressBar = progressBar;
        // Kept as a RelativeLayout, the container type that AppController.loadBannerAd fills or
        // hides.
        this.adBannerLayout = rlAdBanner;
        // The list of KML entries is exposed as kmlList.
        this.kmlList = rvKml;
        this.noDataText = noDataTextView;
    }


    /**
     * Each field is final and is set once in the constructor.
     */
    public final Button importButton;
    public final View overlayView;
    /**
     * A MapView needs its host to forward lifecycle calls such as onCreate, onResume and
     * onDestroy. The binding only holds it.
     */
    public final MapView mapView;
    public final RelativeLayout adBannerLayout;
    public final ProgressBar progressBar;
    public final RecyclerView kmlList;
    public final TextView noDataText;

}
