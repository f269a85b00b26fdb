/*
 * Wraps the map's own view in a MarkerDragLayout. onCreateView returns the wrapper, while getView
 * returns the inner map view, so callers of getView get the map rather than the wrapper.
 */
package com.renveren.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class MySupportMapFragment extends SupportMapFragment {
    public View rootView;
    public MarkerDragLayout mapContainer;

    @Override
    public View getView(){
        // Returns null until onCreateView has run.
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        mapContainer = new MarkerDragLayout(getActivity());
        mapContainer.addView(rootView);
        return mapContainer;
    }

}
