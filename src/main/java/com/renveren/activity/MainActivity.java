/*
 * The points list is the single model of the measure being drawn. Each change to it, from map
 * taps, GPS fixes, typed coordinates, undo, delete or marker stepping, ends in refresh(), which
 * clears the map and redraws markers, segment labels, the shape and the result texts.
 * MeasureState's static mode and input source are read and written here. Saving runs
 * showSaveDialog, then saveMeasure, which writes the JSON list, then the timed
 * PhotoProgressRunnable steps, then captureMeasure, which hands a map snapshot to
 * MeasureSnapshotCallback. A saved measure passed in the intent is shown only once the map is
 * ready, because showing it moves the camera.
 */
package com.renveren.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.renveren.R;
import com.renveren.adapter.GroupAdapter;
import com.renveren.binding.AbstractRateDialogBinding;
import com.renveren.binding.ExitDialogBaseBinding;
import com.renveren.binding.MainDrawerBindingBase;
import com.renveren.binding.MeasureBaseBinding;
import com.renveren.binding.PreparingPhotoBaseBinding;
import com.renveren.fragment.PreviewFragment;
import com.renveren.map.MapUtils;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;
import com.renveren.model.SavedProject;
import com.renveren.nativeAdTemplates.TemplateView;
import com.renveren.utils.AdUtils;
import com.renveren.utils.AppController;
import com.renveren.utils.MeasureState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The measure screen: areas, distances and points by map taps, GPS fixes or typed coordinates,
 * saved with a snapshot into a group, and saved measures shown, shared and deleted.
 */
public class MainActivity extends AppCompatActivity {

    /** The least time between two interstitials, in milliseconds. */
    public static final long AD_INTERVAL = 30000L;
    /**
     * An ARGB colour int used for the polyline, the polygon stroke, the polygon fill (with alpha
     * set to 117) and the default colour of new groups.
     */
    private static final int MEASURE_COLOR = -8392689;

    MainDrawerBindingBase binding;
    GoogleMap googleMap;
    MenuItem gpsMenuItem, manualMenuItem;
    /**
     * Only the value "finish" has an effect: handlePendingAction closes the activity when the rate
     * dialog is dismissed. The empty string means nothing is pending.
     */
    String pendingAction = "";

    private MeasureBaseBinding content;
    /**
     * Order matters: the polygon and polyline follow it, and segment labels sit between
     * consecutive entries.
     */
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Holds -1 when no point is selected; otherwise an index into points, kept in range by
     * removePoint.
     */
    private int selectedPoint = -1;
    /** The saved measure on screen; saving again replaces it. */
    private SavedMeasure savedItem;
    /**
     * While true, map taps add nothing, the result panel is hidden and the saved measure's details
     * are shown.
     */
    private boolean showingSavedItem;
    /**
     * Guards the location manager so updates are registered once and removed once.
     */
    private boolean recording;
    private LocationManager locationManager;
    /**
     * Each GPS fix becomes a new, selected point, which redraws the map.
     */
    private final LocationListener locationListener = location ->
            addPoint(new LatLng(location.getLatitude(), location.getLongitude()), true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First-time users go to the welcome screen. The return leaves binding and content null,
        // which is why onResume and onDestroy check content.
        if (AdUtils.isFirstTimeUser(this)) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        content = binding.contentMain;
        setSupportActionBar(content.toolbar);
        // Ties the drawer to the toolbar's navigation icon; syncState makes the icon match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, content.toolbar,
                R.string.open_drawer, R.string.close_drawer);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        binding.navView.setNavigationItemSelectedListener(item -> {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            openScreen(item.getItemId());
            return true;
        });
        AppController.loadBannerAd(this, AdUtils.getBannerHomeId(this), content.rlAdBanner);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        content.fabArea.setOnClickListener(v -> startMeasure(MeasureState.MeasureMode.AREA));
        content.fabDistance.setOnClickListener(v -> startMeasure(MeasureState.MeasureMode.DISTANCE));
        content.fabPoint.setOnClickListener(v -> startMeasure(MeasureState.MeasureMode.POI));
        // On an empty list the index is -1, which removePoint ignores.
        content.undoPointButton.setOnClickListener(v -> removePoint(points.size() - 1));
        content.deleteMarkerButton.setOnClickListener(v -> removePoint(selectedPoint));
        // Stepping past either end is ignored by selectPoint's range check, so the selection never
        // wraps.
        content.backwardMarkerButton.setOnClickListener(v -> selectPoint(selectedPoint - 1));
        content.forwardMarkerButton.setOnClickListener(v -> selectPoint(selectedPoint + 1));
        content.tvStartRecording.setOnClickListener(v -> startRecording());
        // Done ends GPS updates and returns to manual input with its controls.
        content.tvDone.setOnClickListener(v -> {
            stopRecording();
            setGpsMode(false);
        });
        content.btnSave.setOnClickListener(v -> showSaveDialog(false));
        // The preview screen's unit dialog; the result, perimeter and segment labels are redrawn.
        content.llUnitResult.setOnClickListener(v -> PreviewFragment.showUnitDialog(this,
                MeasureState.currentMode == MeasureState.MeasureMode.AREA ? "area" : "distance", this::refresh));
        content.llUnitPerimeter.setOnClickListener(v -> PreviewFragment.showUnitDialog(this, "distance", this::refresh));
        content.editSavedMeasureIcon.setOnClickListener(v -> editSavedItem());
        content.shareSavedMeasureIcon.setOnClickListener(v -> shareMeasureImage(this, savedItem, true));
        content.deleteSavedMeasureIcon.setOnClickListener(v -> deleteSavedItem());

        // A fresh start defaults to area mode; a mode left by an earlier session is kept.
        if (MeasureState.currentMode == MeasureState.MeasureMode.NONE) {
            MeasureState.currentMode = MeasureState.MeasureMode.AREA;
        }
        // Manual input is set before the map exists; the map click listener later checks the same
        // input source.
        setGpsMode(false);
        if (getIntent().hasExtra("savedItem")) {
            // The saved measure arrives as JSON in the intent and is only shown once the map
            // callback runs.
            savedItem = new Gson().fromJson(getIntent().getStringExtra("savedItem"), SavedMeasure.class);
        }

        // A MapView must be told of lifecycle events, which is why onResume and onDestroy forward
        // them.
        content.mapView.onCreate(savedInstanceState);
        // The map arrives asynchronously, so googleMap stays null until here; refresh and
        // captureMeasure check for that.
        content.mapView.getMapAsync(map -> {
            googleMap = map;
            googleMap.setMapType(AppController.getInstance().getMapType());
            googleMap.setOnMapClickListener(latLng -> {
                // Taps add points only with manual input and only while no saved measure's details
                // are shown.
                if (!showingSavedItem && MeasureState.inputSource == MeasureState.InputSource.MANUAL) {
                    addPoint(latLng, true);
                }
            });
            // Segment labels sit between points, so only a vertex marker selects a point.
            googleMap.setOnMarkerClickListener(marker -> {
                // indexOf compares positions with LatLng equality; a label's midpoint matches no
                // vertex, gives -1, and selectPoint ignores it.
                selectPoint(points.indexOf(marker.getPosition()));
                // Returning true consumes the click, so the map's default camera move and info
                // window don't happen.
                return true;
            });
            // showSavedItem moves the camera and redraws, so it needs googleMap, which exists only
            // from here on.
            if (savedItem != null) {
                showSavedItem();
            } else {
                refresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // content is null when onCreate sent a first-time user away early.
        if (content != null) {
            content.mapView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (content != null) {
            // Updates are removed before the map is destroyed, so the location manager stops
            // calling into this activity.
            stopRecording();
            content.mapView.onDestroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so setGpsMode can switch their visibility; both are null until the menu is created,
        // which setGpsMode checks.
        gpsMenuItem = menu.findItem(R.id.action_gps);
        manualMenuItem = menu.findItem(R.id.action_manual);
        // Exactly one of the two items is visible, matching the current input.
        boolean gps = MeasureState.inputSource == MeasureState.InputSource.GPS;
        gpsMenuItem.setVisible(gps);
        manualMenuItem.setVisible(!gps);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_gps || id == R.id.action_manual) {
            // The item shows the current input; tapping it switches to the other one.
            setGpsMode(id == R.id.action_manual);
            return true;
        } else if (id == R.id.action_add_point) {
            showAddPointDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with it closed does the exit dialog appear.
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    // ---- measuring ----

    private void startMeasure(MeasureState.MeasureMode mode) {
        // Starts an empty measure of the given mode: the saved item and its details are dropped,
        // the points and selection cleared, manual input restored and the map redrawn.
        content.fabMenu.close(true);
        MeasureState.currentMode = mode;
        savedItem = null;
        showingSavedItem = false;
        points.clear();
        selectedPoint = -1;
        setGpsMode(false);
        refresh();
    }

    /** Switches between GPS recording and manual taps, with their controls and menu items. */
    public void setGpsMode(boolean gps) {
        // Leaving GPS stops updates, but entering it starts none; the start-recording button does
        // that.
        if (!gps) {
            stopRecording();
        }
        MeasureState.inputSource = gps ? MeasureState.InputSource.GPS : MeasureState.InputSource.MANUAL;
        content.layoutGps.setVisibility(gps ? View.VISIBLE : View.GONE);
        content.layoutManual.setVisibility(gps ? View.GONE : View.VISIBLE);
        // The label is reset on every switch, so a stale "recording" text does not remain after
        // recording stops.
        content.tvStartRecording.setText(R.string.start_recording);
        if (gpsMenuItem != null) {
            gpsMenuItem.setVisible(gps);
            manualMenuItem.setVisible(!gps);
        }
    }

    private void startRecording() {
        // Without the permission, the request is made and the method returns;
        // onRequestPermissionsResult calls it again if the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 124);
            return;
        }
        if (!recording) {
            recording = true;
            content.tvStartRecording.setText(R.string.recording);
            // Updates come no more often than every 2000 ms and only after a move of at least 1
            // metre.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, locationListener);
        }
    }

    private void stopRecording() {
        if (recording) {
            recording = false;
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 124 is the request code startRecording uses.
        if (requestCode == 124) {
            // An empty result array, as for an interrupted request, is treated like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecording();
            } else {
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
            }
        }
    }

    /** Adds a point to the measure; a point measure keeps only the newest one. */
    public void addPoint(LatLng latLng, boolean select) {
        if (showingSavedItem || (savedItem != null && !typeName().equalsIgnoreCase(savedItem.getType()))) {
            // A point added while a saved measure is shown, or to a measure of another type than
            // the saved one, starts a new measure; the saved one stays.
            showingSavedItem = false;
            savedItem = null;
            points.clear();
        }
        // A point measure holds one point, so each new one replaces the last; after a tap, points
        // always has size 1.
        if (MeasureState.currentMode == MeasureState.MeasureMode.POI) {
            points.clear();
        }
        points.add(latLng);
        // GPS fixes and taps pass true, so the newest point is selected; with false, the selection
        // moves only if none was set.
        if (select || selectedPoint < 0) {
            selectedPoint = points.size() - 1;
        }
        refresh();
    }

    private void removePoint(int index) {
        // Out-of-range indices are ignored, such as -1 from undo on an empty list or delete with
        // nothing selected.
        if (index >= 0 && index < points.size()) {
            points.remove(index);
            // The selection stays at the removed index, clamped to the new last one. With 3
            // points, removing index 2 selects 1. Removing the only point gives min(0, -1) = -1,
            // so nothing is selected.
            selectedPoint = Math.min(index, points.size() - 1);
            refresh();
        }
    }

    private void selectPoint(int index) {
        if (index >= 0 && index < points.size()) {
            selectedPoint = index;
            refresh();
        }
    }

    /** Redraws the markers and the shape, and shows the result in the stored units. */
    private void refresh() {
        if (googleMap != null) {
            // Everything is cleared and rebuilt from points on each call, so no marker or shape
            // survives from an earlier state.
            googleMap.clear();
            for (int i = 0; i < points.size(); i++) {
                googleMap.addMarker(new MarkerOptions().position(points.get(i)).anchor(0.5f, 0.5f)
                        .icon(AppController.bitmapDescriptorFromResource(this, i == selectedPoint ? R.drawable.marker_selected : R.drawable.marker)));
                // Each consecutive pair gets a distance label at its midpoint, placed as a marker.
                if (i > 0) {
                    addSegmentLabel(i - 1, i);
                }
            }
            boolean area = MeasureState.currentMode == MeasureState.MeasureMode.AREA;
            // An area closes with a label from the last point back to the first; with 4 points,
            // labels go on 0-1, 1-2, 2-3 and 3-0.
            if (area && points.size() >= 3) {
                addSegmentLabel(points.size() - 1, 0);
                googleMap.addPolygon(new PolygonOptions().addAll(points).fillColor(ColorUtils.setAlphaComponent(MEASURE_COLOR, 117)).strokeColor(MEASURE_COLOR).strokeWidth(8));
            } else if (points.size() >= 2 && MeasureState.currentMode != MeasureState.MeasureMode.POI) {
                googleMap.addPolyline(new PolylineOptions().addAll(points).color(MEASURE_COLOR).width(8));
            }
        }
        // The result panel needs at least one point and is hidden while saved details are shown.
        content.rlResult.setVisibility(points.isEmpty() || showingSavedItem ? View.GONE : View.VISIBLE);
        content.layoutArea.setVisibility(MeasureState.currentMode == MeasureState.MeasureMode.AREA ? View.VISIBLE : View.GONE);
        content.layoutMeasure.setVisibility(showingSavedItem ? View.VISIBLE : View.GONE);
        content.tvResult.setText(Html.fromHtml(resultText()));
        content.tvPerimeter.setText(Html.fromHtml(AppController.getDistanceText(this, true, points, distanceUnit())));
    }

    private void addSegmentLabel(int from, int to) {
        // The vertical anchor of 0.82 puts most of the label image above the segment's midpoint.
        googleMap.addMarker(new MarkerOptions().position(AppController.midPoint(points.get(from), points.get(to))).anchor(0.5f, 0.82f)
                .icon(BitmapDescriptorFactory.fromBitmap(AppController.createDistanceLabel(this, AppController.getSegmentDistance(this, points, from, to)))));
    }

    private String resultText() {
        switch (MeasureState.currentMode) {
            case AREA:
                // The area unit is read from the "MeasurementTypeArea" preference, default 0; the
                // cast assumes it was stored as an Integer.
                return AppController.getAreaText(this, points, (Integer) AppController.getInstance().getPreference("MeasurementTypeArea", 0));
            case DISTANCE:
                return AppController.getDistanceText(this, false, points, distanceUnit());
            default:
                // A point shows the lat_long text followed by latitude and longitude at 8
                // decimals, or "" with no point.
                return points.isEmpty() ? "" : getString(R.string.lat_long) + AppController.formatDecimal(points.get(0).latitude, 8)
                        + "," + AppController.formatDecimal(points.get(0).longitude, 8);
        }
    }

    private int distanceUnit() {
        return (Integer) AppController.getInstance().getPreference("MeasurementTypeDistance", 0);
    }

    /**
     * These strings are stored as a saved measure's type, and addPoint and showSavedItem compare
     * against them case-insensitively, so the three literals must stay in step.
     */
    private String typeName() {
        switch (MeasureState.currentMode) {
            case AREA:
                return "area";
            case DISTANCE:
                return "distance";
            default:
                return "point";
        }
    }

    // ---- adding a point by coordinates ----

    private void showAddPointDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_point, null);
        RadioButton decimal = view.findViewById(R.id.rbDecimal);
        RadioButton dms = view.findViewById(R.id.rbDms);
        View decimalFields = view.findViewById(R.id.llDecimal);
        View dmsFields = view.findViewById(R.id.llDms);
        // Checking the decimal option shows its fields and hides the degrees-minutes-seconds ones;
        // unchecking does the reverse.
        decimal.setOnCheckedChangeListener((button, checked) -> {
            decimalFields.setVisibility(checked ? View.VISIBLE : View.GONE);
            dmsFields.setVisibility(checked ? View.GONE : View.VISIBLE);
        });
        // An AlertDialog's buttons exist only once it is shown, so the dialog and every field are
        // handed to AddPointDialogShowListener, which runs at that point.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.add_point).setView(view)
                .setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).create();
        dialog.setOnShowListener(new AddPointDialogShowListener(this, dialog, decimal,
                view.findViewById(R.id.etLatitude), view.findViewById(R.id.etLongitude), dms,
                view.findViewById(R.id.etLatDegrees), view.findViewById(R.id.etLatMinutes), view.findViewById(R.id.etLatSeconds),
                view.findViewById(R.id.etLngDegrees), view.findViewById(R.id.etLngMinutes), view.findViewById(R.id.etLngSeconds),
                view.findViewById(R.id.spinnerLatDirection), view.findViewById(R.id.spinnerLngDirection)));
        dialog.show();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token, and nothing is done.
        if (focus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // ---- saving ----

    /** Name, description and group; the last group entry makes a new group first. */
    private void showSaveDialog(boolean finishAfterSave) {
        // The minimum point count: 3 for an area, 2 for a distance, 1 for a point.
        int needed = MeasureState.currentMode == MeasureState.MeasureMode.AREA ? 3 : MeasureState.currentMode == MeasureState.MeasureMode.DISTANCE ? 2 : 1;
        if (points.size() < needed) {
            AppController.showInvalidPointsMessage(this);
            return;
        }
        Dialog dialog = roundedDialog(R.layout.dialog_save_file);
        EditText name = dialog.findViewById(R.id.etFileName);
        EditText description = dialog.findViewById(R.id.etDescription);
        TextInputLayout nameLayout = dialog.findViewById(R.id.til_filename);
        Spinner groupSpinner = dialog.findViewById(R.id.spinnerGroup);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(getString(R.string.save) + " " + AppController.capitalize(typeName()));
        List<MeasureGroup> groups = AppController.getGroups(this);
        // A sentinel entry with id -2 goes last; selecting or saving with it opens the new-group
        // dialog instead.
        groups.add(new MeasureGroup(getString(R.string.add_new_group), -2, false, true, MEASURE_COLOR));
        groupSpinner.setAdapter(new GroupAdapter(this, R.layout.row_gender_spinner, groups));
        if (savedItem != null) {
            name.setText(savedItem.getName());
            description.setText(savedItem.getDescription());
            // The loop stops before the sentinel and selects the saved measure's group; if no id
            // matches, the spinner stays at its first entry.
            for (int i = 0; i < groups.size() - 1; i++) {
                if (groups.get(i).getId() == savedItem.getGroupId()) {
                    groupSpinner.setSelection(i);
                }
            }
        }
        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the last entry, the sentinel, opens the new-group dialog.
                if (position == groups.size() - 1) {
                    showAddGroupDialog(groups, groupSpinner);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        dialog.findViewById(R.id.btnGroupCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btnGroupSave).setOnClickListener(v -> {
            MeasureGroup group = (MeasureGroup) groupSpinner.getSelectedItem();
            // An empty name shows an error on the field and keeps the dialog open.
            if (AppController.isEmpty(name.getText().toString())) {
                nameLayout.setError(getString(R.string.please_enter_file_name));
            } else if (group.getId() == -2) {
                showAddGroupDialog(groups, groupSpinner);
            } else {
                dialog.dismiss();
                // Name and description are trimmed before saving.
                saveMeasure(name.getText().toString().trim(), description.getText().toString().trim(), group, finishAfterSave);
            }
        });
        dialog.show();
    }

    /** A new group with a name and a colour, added before the "add new group" entry. */
    private void showAddGroupDialog(List<MeasureGroup> groups, Spinner groupSpinner) {
        Dialog dialog = roundedDialog(R.layout.dialog_group);
        EditText name = dialog.findViewById(R.id.etFileName);
        TextInputLayout nameLayout = dialog.findViewById(R.id.til_filename);
        TextView colorView = dialog.findViewById(R.id.tvGroupColor);
        // A one-element array, because lambdas capture only effectively final locals; the swatch
        // listener writes the chosen colour into it and the save lambda reads it.
        int[] color = {MEASURE_COLOR};
        colorView.setBackgroundColor(color[0]);
        colorView.setOnClickListener(new GroupColorSwatchListener(this, color, colorView));
        dialog.findViewById(R.id.btnGroupCancel).setOnClickListener(v -> {
            // Cancelling selects the first entry, so the sentinel is not left selected.
            groupSpinner.setSelection(0);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btnGroupSave).setOnClickListener(v -> {
            String groupName = name.getText().toString().trim();
            if (AppController.isEmpty(groupName)) {
                nameLayout.setError(getString(R.string.please_enter_group_name));
                return;
            }
            // The new name is checked against the stored groups, ignoring case, so "Home" and
            // "home" clash.
            List<MeasureGroup> stored = AppController.getGroups(this);
            // A random id from 100000 to 999999; on a match with the group being checked, it moves
            // up by one.
            int id = new Random().nextInt(900000) + 100000;
            for (MeasureGroup group : stored) {
                if (group.getName().equalsIgnoreCase(groupName)) {
                    nameLayout.setError(getString(R.string.group_name_already_exists));
                    return;
                }
                if (group.getId() == id) {
                    id++;
                }
            }
            MeasureGroup group = new MeasureGroup(groupName, id, true, true, color[0]);
            stored.add(group);
            // The stored list, with the new group, is written back as JSON under "GroupList".
            AppController.getInstance().setPreference("GroupList", new Gson().toJson(stored));
            // Inserted just before the sentinel and then selected at size - 2. Example: [A, B, +]
            // becomes [A, B, C, +], and index 2 is C. Since that is not the last position, no new
            // dialog opens.
            groups.add(groups.size() - 1, group);
            ((GroupAdapter) groupSpinner.getAdapter()).notifyDataSetChanged();
            groupSpinner.setSelection(groups.size() - 2);
            dialog.dismiss();
        });
        dialog.show();
    }

    private Dialog roundedDialog(int layout) {
        Dialog dialog = new Dialog(this);
        // No title bar; the window gets a transparent background and then the rounded drawable as
        // its background.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setBackgroundDrawableResource(R.drawable.btn_rounded_transparent);
        }
        dialog.setContentView(layout);
        return dialog;
    }

    /** Stores the measure under "savedmeasures", then takes its snapshot. */
    private void saveMeasure(String name, String description, MeasureGroup group, boolean finishAfterSave) {
        List<SavedMeasure> measures = AppController.getSavedMeasures(this, "all", false);
        // Editing keeps the saved measure's id, so the stored copy is replaced; a new measure gets
        // a random id from 100000 to 999999.
        int id = savedItem != null ? savedItem.getId() : new Random().nextInt(900000) + 100000;
        // The loop runs backwards so removals don't shift entries not yet visited; every entry
        // with the id is dropped.
        for (int i = measures.size() - 1; i >= 0; i--) {
            if (measures.get(i).getId() == id) {
                measures.remove(i);
            }
        }
        boolean area = MeasureState.currentMode == MeasureState.MeasureMode.AREA;
        // The points are copied into a new list, so later edits on screen don't change the stored
        // measure. The perimeter text is kept only for areas.
        SavedMeasure measure = new SavedMeasure(id, typeName(), name, description, group.getId(), new ArrayList<>(points),
                resultText(), AppController.getCurrentDate(), area ? AppController.getDistanceText(this, true, points, distanceUnit()) : null,
                (Integer) AppController.getInstance().getPreference("MeasurementTypeArea", 0), distanceUnit());
        if (area) {
            measure.setPerimeterValue(AppController.computeLength(points, true));
            measure.setPerimeterUnit(distanceUnit());
        }
        measure.setGroupName(group.getName());
        measure.setGroupColor(group.getColor());
        measures.add(measure);
        // The whole list is rewritten as one JSON string under "savedmeasures".
        AppController.getInstance().setPreference("savedmeasures", new Gson().toJson(measures));
        // From here, share, delete and a later save all refer to the stored measure.
        savedItem = measure;

        // The preparing-photo dialog steps its progress, then hands over to captureMeasure.
        PreparingPhotoBaseBinding photoBinding = PreparingPhotoBaseBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(photoBinding.getRoot());
        dialog.setCancelable(false);
        dialog.show();
        Handler handler = new Handler();
        // Five runnables, for steps 0 to 4, run at 0, 200, 400, 600 and 800 ms.
        for (int step = 0; step <= 4; step++) {
            handler.postDelayed(new PhotoProgressRunnable(this, photoBinding, step, dialog, measure, finishAfterSave), 200L * step);
        }
    }

    /** Fits the map to the measure and takes the snapshot that becomes its picture. */
    public void captureMeasure(SavedMeasure measure, boolean finishAfterSave) {
        // The saving overlay is shown while the snapshot is taken.
        content.layoutSaving.setVisibility(View.VISIBLE);
        // Before the map is ready, the same callback gets a 1x1 bitmap, so the save still
        // completes.
        if (googleMap == null) {
            new MeasureSnapshotCallback(this, measure, finishAfterSave)
                    .onSnapshotReady(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
            return;
        }
        MapUtils.fitBounds(googleMap, measure.getPoints(), 1, AppController.dpToPx(40));
        // The snapshot is posted rather than taken at once, so it runs after this call returns,
        // once the bounds fit above has been issued.
        new Handler().post(() -> googleMap.snapshot(new MeasureSnapshotCallback(this, measure, finishAfterSave)));
    }

    /** Writes the snapshot as a JPEG into the external cache dir, where the lists read it. */
    public void saveBitmap(String fileName, Bitmap bitmap) {
        AppController.saveBitmap(this, fileName, bitmap);
    }

    public void handlePendingAction() {
        if ("finish".equalsIgnoreCase(pendingAction)) {
            // Cleared before finishing, so a repeated dismissal does nothing.
            pendingAction = "";
            finish();
        }
    }

    public void showRateUsDialog() {
        // "1" under "RateusDisplayed" records that the dialog has been shown.
        AppController.getInstance().setPreference("RateusDisplayed", "1");
        AbstractRateDialogBinding rateBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_rate_us, null, false);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rateBinding.getRoot());
        // Every way of dismissing the dialog, whether rating, cancelling or back, runs the pending
        // action.
        dialog.setOnDismissListener(d -> handlePendingAction());
        View.OnClickListener rate = v -> {
            dialog.dismiss();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        };
        rateBinding.llGiveRate.setOnClickListener(rate);
        rateBinding.cvPlaystoreRate.setOnClickListener(rate);
        rateBinding.llRateCancel.setOnClickListener(v -> dialog.dismiss());
        rateBinding.tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    // ---- a saved measure on screen ----

    private void showSavedItem() {
        showingSavedItem = true;
        // Any type other than "area" or "distance" is shown as a point measure.
        MeasureState.currentMode = "area".equalsIgnoreCase(savedItem.getType()) ? MeasureState.MeasureMode.AREA
                : "distance".equalsIgnoreCase(savedItem.getType()) ? MeasureState.MeasureMode.DISTANCE : MeasureState.MeasureMode.POI;
        points.clear();
        points.addAll(savedItem.getPoints());
        // Saved measures open with no point selected.
        selectedPoint = -1;
        // The preview sends only the group id; the stored groups give its name.
        MeasureGroup group = AppController.findGroup(AppController.getGroups(this), savedItem.getGroupId());
        // When the group is no longer stored, the saved item keeps whatever group name it already
        // had.
        if (group != null) {
            savedItem.setGroupName(group.getName());
        }
        content.layoutManual.setVisibility(View.GONE);
        content.tvSavedItemFileName.setText(savedItem.getName());
        content.tvSavedItemGroupName.setText(savedItem.getGroupName());
        content.tvSavedItemResult.setText(Html.fromHtml(savedItem.getMeasureValue()));
        // Only areas store a perimeter; a null or empty one is blanked and hidden.
        content.tvSavedItemAreaPerimeter.setText(savedItem.getPerimeter() == null ? "" : Html.fromHtml(savedItem.getPerimeter()));
        content.tvSavedItemAreaPerimeter.setVisibility(AppController.isEmpty(savedItem.getPerimeter()) ? View.GONE : View.VISIBLE);
        content.tvSavedItemDescription.setText(savedItem.getDescription());
        refresh();
        if (!points.isEmpty()) {
            // googleMap is set here, because this method runs only from the map-ready callback.
            // The camera first zooms to level 17 on the first point, then fits all points with 40
            // dp padding.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 17));
            MapUtils.fitBounds(googleMap, points, 1, AppController.dpToPx(40));
        }
    }

    /** Leaves the details so the points can be changed; saving replaces the stored measure. */
    private void editSavedItem() {
        // savedItem is kept, so the save dialog preloads its fields and saving replaces the stored
        // copy; taps work again with manual input.
        showingSavedItem = false;
        setGpsMode(false);
        refresh();
    }

    private void deleteSavedItem() {
        new AlertDialog.Builder(this).setMessage(R.string.you_want_to_delete).setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    // Every entry with the item's id is removed and the list rewritten; its
                    // "<id>.jpg" picture is deleted from the external cache; and startMeasure
                    // clears the screen in the same mode.
                    List<SavedMeasure> measures = AppController.getSavedMeasures(this, "all", false);
                    for (int i = measures.size() - 1; i >= 0; i--) {
                        if (measures.get(i).getId() == savedItem.getId()) {
                            measures.remove(i);
                        }
                    }
                    AppController.getInstance().setPreference("savedmeasures", new Gson().toJson(measures));
                    new File(getExternalCacheDir(), savedItem.getId() + ".jpg").delete();
                    startMeasure(MeasureState.currentMode);
                })
                .setNegativeButton(R.string.no, null).show();
    }

    /**
     * Lays the measure's picture and result out in the share view, then shares it or, without
     * share, exports it to the pictures folder.
     */
    public static void shareMeasureImage(Activity activity, SavedMeasure measure, boolean share) {
        // Inflated without a parent and never shown on screen; it only carries the picture, name,
        // result and description for ShareImageRequestListener.
        LinearLayout shareLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_share_measure, null);
        ((TextView) shareLayout.findViewById(R.id.tvShareName)).setText(measure.getName());
        ((TextView) shareLayout.findViewById(R.id.tvShareResult)).setText(Html.fromHtml(measure.getMeasureValue()));
        ((TextView) shareLayout.findViewById(R.id.tvShareDescription)).setText(measure.getDescription());
        ImageView image = shareLayout.findViewById(R.id.ivShareImage);
        // Both caches are skipped because a re-save writes the same "<id>.jpg" name, so the file
        // must be read afresh.
        Glide.with(activity).load(new File(activity.getExternalCacheDir(), measure.getId() + ".jpg"))
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                // The share view is never laid out on screen, so Glide is given the size to load at.
                .override(Target.SIZE_ORIGINAL).listener(new ShareImageRequestListener(activity, share, shareLayout, measure)).into(image);
    }

    // ---- other screens ----

    private void openScreen(int itemId) {
        if (itemId == R.id.nav_saved_measures) {
            startActivity(new Intent(this, SavedMeasureActivity.class));
        } else if (itemId == R.id.nav_groups) {
            startActivity(new Intent(this, GroupsActivity.class));
        } else if (itemId == R.id.nav_import_kml) {
            startActivity(new Intent(this, ImportKMLActivity.class));
        } else if (itemId == R.id.nav_write_backup) {
            writeBackup();
        } else if (itemId == R.id.nav_backups) {
            startActivity(new Intent(this, RestoreBackupActivity.class));
        } else if (itemId == R.id.nav_how_to_use) {
            startActivity(new Intent(this, HowToUseActivity.class));
        } else if (itemId == R.id.nav_export_image && savedItem != null) {
            shareMeasureImage(this, savedItem, false);
        }
    }

    /** Writes every group and measure with the date into the folder the backup screen lists. */
    private void writeBackup() {
        // The time is read once, so the file name is backup_yyyyMMdd_HHmmss.json in US-locale
        // digits.
        Date now = new Date();
        SavedProject project = new SavedProject(AppController.getGroups(this),
                AppController.getSavedMeasures(this, "all", false), AppController.getCurrentDate());
        File folder = new File(Environment.getExternalStorageDirectory() + "/RenveRen/Backup/");
        File file = new File(folder, "backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(now) + ".json");
        // If the folder can't be made, opening the stream throws and the failure toast shows.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The project is written as UTF-8 JSON, and try-with-resources closes the stream even
            // when the write fails.
            out.write(new Gson().toJson(project).getBytes("UTF-8"));
            Toast.makeText(this, getString(R.string.backup_written, file.getName()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.backup_failed), Toast.LENGTH_LONG).show();
        }
    }

    private void showExitDialog() {
        ExitDialogBaseBinding exitBinding = ExitDialogBaseBinding.inflate(getLayoutInflater());
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(exitBinding.getRoot());
        // The ad frame starts hidden, so the dialog has no empty frame while the ad loads.
        exitBinding.frameAdContainer.setVisibility(View.GONE);
        // A native ad is requested only when AdUtils.isAdShown allows it.
        if (AdUtils.isAdShown(this)) {
            // The native ad shows in the template once it loads; without one the frame stays hidden.
            new AdLoader.Builder(this, AdUtils.getNativeAdId(this)).forUnifiedNativeAd(ad -> {
                TemplateView template = new TemplateView(this);
                template.setTemplateType(R.layout.gnt_template_view_70_media);
                template.setNativeAd(ad);
                exitBinding.admobNativeContainer.addView(template);
                exitBinding.frameAdContainer.setVisibility(View.VISIBLE);
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    exitBinding.frameAdContainer.setVisibility(View.GONE);
                }
            }).build().loadAd(new AdRequest.Builder().build());
        }
        exitBinding.noCard.setOnClickListener(v -> dialog.dismiss());
        // Yes closes both the dialog and this activity; no only closes the dialog.
        exitBinding.yesCard.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }
}
