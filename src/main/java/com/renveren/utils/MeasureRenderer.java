/*
 * Supplies marker info windows for a GoogleMap. getInfoWindow returns null, so the map keeps its
 * default frame, and getInfoContents fills that frame with an inflated view that shows the
 * marker's latitude and longitude.
 */
package com.renveren.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.renveren.R;

public class MeasureRenderer implements GoogleMap.InfoWindowAdapter {
    private Context context;
    public MeasureRenderer(Context context) {
        this.context=context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflated without a parent, because the map draws the returned view itself instead of
        // adding it to a view tree.
        View view = inflater.inflate(R.layout.layout_latlong_infowindow, null);

        TextView tvName = view.findViewById(R.id.name);
        // Both lines use eight decimal places of the marker position (marker.getPosition()).
        tvName.setText("lat   : "+ AppController.formatDecimal(marker.getPosition().latitude,8)+"\n"+
                "long: "+AppController.formatDecimal(marker.getPosition().longitude,8));

        return view;
    }
}
