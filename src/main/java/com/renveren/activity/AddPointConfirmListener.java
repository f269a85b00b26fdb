/*
 * Checks the add-point dialog's input in decimal or degrees/minutes/seconds form. On success it
 * switches the activity into manual point mode, moves the camera and adds the point. Each branch
 * flags errors on the fields and returns with the dialog still open, and only a fully valid branch
 * falls through to adding the point and dismissing. The two valid branches repeat the same steps:
 * they set the shared static MeasureState, swap which layouts and menu items show, then pad and
 * animate the map if it exists. When neither radio is checked, a toast asks for a type and nothing
 * else changes.
 */
package com.renveren.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.renveren.R;
import com.renveren.utils.AppController;
import com.renveren.utils.MeasureState;

class AddPointConfirmListener implements View.OnClickListener {

    final AddPointDialogShowListener showListener;

    AddPointConfirmListener(AddPointDialogShowListener showListener) {
        this.showListener = showListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Assigned only by the two valid branches; every other path returns first, so it is set
        // whenever the point is added.
        LatLng latLng;
        // Every empty field (in decimal form also one with no number, such as a lone "-" or ".") is
        // flagged before returning, so all errors show at once rather than one per tap.
        if (this.showListener.decimalRadio.isChecked()) {
            boolean valid = true;
            if (notANumber(this.showListener.latitudeText)) {
                this.showListener.latitudeText.setError(this.showListener.activity.getString(R.string.enter_latitude));
                valid = false;
            }
            if (notANumber(this.showListener.longitudeText)) {
                this.showListener.longitudeText.setError(this.showListener.activity.getString(R.string.enter_longitude));
                valid = false;
            }
            if (!valid) {
                return;
            }
            // Set before the layout steps, since the area-layout check below reads currentMode.
            MeasureState.inputSource = MeasureState.InputSource.MANUAL;
            MeasureState.currentMode = MeasureState.MeasureMode.POI;
            Log.e("gpsOrManual", "gpsOrManual = " + MeasureState.inputSource);
            this.showListener.activity.binding.contentMain.layoutGps.setVisibility(View.GONE);
            this.showListener.activity.manualMenuItem.setVisible(true);
            this.showListener.activity.setGpsMode(false);
            this.showListener.activity.gpsMenuItem.setVisible(false);
            this.showListener.activity.binding.contentMain.layoutManual.setVisibility(View.VISIBLE);
            this.showListener.activity.binding.contentMain.layoutMeasure.setVisibility(View.GONE);
            GoogleMap googleMap = this.showListener.activity.googleMap;
            if (googleMap != null) {
                // Padding of 50dp at the top and 140dp at the bottom changes where the map centres
                // the camera, so the animated point is centred between them.
                googleMap.setPadding(0, AppController.dpToPx(50), 0, AppController.dpToPx(140));
            }
            // With currentMode just set to POI, this takes the first branch and hides the area
            // layout.
            if (MeasureState.currentMode == MeasureState.MeasureMode.POI) {
                this.showListener.activity.binding.contentMain.layoutArea.setVisibility(View.GONE);
            } else {
                this.showListener.activity.binding.contentMain.layoutArea.setVisibility(View.VISIBLE);
            }
            // Cannot throw here, because both fields passed notANumber above. LatLng clamps
            // latitude to -90..90 and wraps longitude into -180..180, so 95 and 190 become 90 and
            // -170.
            latLng = new LatLng(Double.parseDouble(this.showListener.latitudeText.getText().toString()), Double.parseDouble(this.showListener.longitudeText.getText().toString()));
            GoogleMap cameraMap = this.showListener.activity.googleMap;
            if (cameraMap != null) {
                // If the map is not ready, the camera stays put, but the point is still added
                // below.
                cameraMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));
            }
        } else if (this.showListener.dmsRadio.isChecked()) {
            boolean valid = true;
            // In this form only emptiness is checked, and the text is turned into numbers later by
            // AppController.getDouble; all six fields are checked before returning.
            if (AppController.isEmpty(this.showListener.latDegreesText.getText().toString())) {
                this.showListener.latDegreesText.setError(this.showListener.activity.getString(R.string.enter_field));
                valid = false;
            }
            if (AppController.isEmpty(this.showListener.latMinutesText.getText().toString())) {
                this.showListener.latMinutesText.setError(this.showListener.activity.getString(R.string.enter_field));
                valid = false;
            }
            if (AppController.isEmpty(this.showListener.latSecondsText.getText().toString())) {
                this.showListener.latSecondsText.setError(this.showListener.activity.getString(R.string.enter_field));
                valid = false;
            }
            if (AppController.isEmpty(this.showListener.lngDegreesText.getText().toString())) {
                this.showListener.lngDegreesText.setError(this.showListener.activity.getString(R.string.enter_field));
                valid = false;
            }
            if (AppController.isEmpty(this.showListener.lngMinutesText.getText().toString())) {
                this.showListener.lngMinutesText.setError(this.showListener.activity.getString(R.string.enter_field));
                valid = false;
            }
            if (AppController.isEmpty(this.showListener.lngSecondsText.getText().toString())) {
                this.showListener.lngSecondsText.setError(this.showListener.activity.getString(R.string.enter_field));
                valid = false;
            }
            if (!valid) {
                return;
            }
            // Degrees, minutes and seconds plus direction to decimal coordinates
            double latitude = AppController.toDecimalDegrees(AppController.getDouble(this.showListener.latDegreesText), AppController.getDouble(this.showListener.latMinutesText), AppController.getDouble(this.showListener.latSecondsText), this.showListener.latDirectionSpinner.getSelectedItem().toString());
            // The selected spinner item's text is passed as the direction that toDecimalDegrees
            // applies to the degrees, minutes and seconds.
            double longitude = AppController.toDecimalDegrees(AppController.getDouble(this.showListener.lngDegreesText), AppController.getDouble(this.showListener.lngMinutesText), AppController.getDouble(this.showListener.lngSecondsText), this.showListener.lngDirectionSpinner.getSelectedItem().toString());
            MeasureState.inputSource = MeasureState.InputSource.MANUAL;
            MeasureState.currentMode = MeasureState.MeasureMode.POI;
            Log.e("gpsOrManual", "gpsOrManual = " + MeasureState.inputSource);
            this.showListener.activity.binding.contentMain.layoutGps.setVisibility(View.GONE);
            this.showListener.activity.manualMenuItem.setVisible(true);
            this.showListener.activity.setGpsMode(false);
            this.showListener.activity.gpsMenuItem.setVisible(false);
            this.showListener.activity.binding.contentMain.layoutManual.setVisibility(View.VISIBLE);
            this.showListener.activity.binding.contentMain.layoutMeasure.setVisibility(View.GONE);
            GoogleMap googleMap = this.showListener.activity.googleMap;
            if (googleMap != null) {
                googleMap.setPadding(0, AppController.dpToPx(50), 0, AppController.dpToPx(140));
            }
            if (MeasureState.currentMode == MeasureState.MeasureMode.POI) {
                this.showListener.activity.binding.contentMain.layoutArea.setVisibility(View.GONE);
            } else {
                this.showListener.activity.binding.contentMain.layoutArea.setVisibility(View.VISIBLE);
            }
            latLng = new LatLng(latitude, longitude);
            GoogleMap cameraMap = this.showListener.activity.googleMap;
            if (cameraMap != null) {
                cameraMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));
            }
        } else {
            // Neither form is chosen, so only a toast is shown and the dialog stays open.
            MainActivity mainActivity = this.showListener.activity;
            Toast.makeText(mainActivity, mainActivity.getString(R.string.choose_coordinates_type), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after a valid branch; the point is added first, then the dialog is
        // dismissed.
        this.showListener.activity.addPoint(latLng, true);
        this.showListener.dialog.dismiss();
    }

    /** Whether the field holds no number: empty, or a lone "-" or ".". */
    private static boolean notANumber(EditText editText) {
        // Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3" or
        // "-12.5", so only text it rejects counts as no number.
        try {
            Double.parseDouble(editText.getText().toString());
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
