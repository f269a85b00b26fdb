/*
 * Previews an area, distance or point measure on a Google map so it can be imported as a saved
 * measure. setupViews fills the shared points list from a SavedMeasure or, failing that, from the
 * activity's intent as plain "lat lng" text or KML. Once the map is ready, drawMeasure picks a
 * drawing method by type, and that method also writes the result texts in the units stored in
 * preferences. Importing runs showSaveDialog, optionally showAddGroupDialog with the pending
 * fields keeping typed text, then saveImported, which stores the measure, snapshots the map and
 * opens MainActivity. Drawing needs googleMap, which only the map-ready callback sets.
 */
package com.renveren.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renveren.R;
import com.renveren.activity.MainActivity;
import com.renveren.adapter.GroupAdapter;
import com.renveren.adapter.UnitAdapter;
import com.renveren.map.MapUtils;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AppController;
import com.renveren.utils.ConnectionUtils;
import com.renveren.utils.KmlParser;
import com.renveren.utils.MeasureRenderer;
import com.renveren.utils.MeasureState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.google.gson.Gson;

public class PreviewFragment extends Fragment {
    View rootView;
    /**
     * Set to the hosting activity in onCreate, before onCreateView runs. Every dialog, string and
     * preference lookup in this class goes through it.
     */
    Context context;
    TextView resultView, perimeterView, filenameView, descriptionView;
    Button importButton;
    /**
     * When non-null, setupViews takes the points, name and description from it and ignores the
     * intent extras. It is also the value onSaveInstanceState writes out as JSON.
     */
    SavedMeasure measure;
    /**
     * Compared against "area", "distance" and "point" to choose the drawing method, the import
     * rule and the menu items. A "none" value marks plain-text input from the intent, and none of
     * the drawing cases match it.
     */
    String type;
    String filename;
    /**
     * Raw text from the intent extra "fileString", either KML or comma-separated "lat lng" pairs
     * depending on type.
     */
    String kmlString;
    MapView mapView;
    private GoogleMap googleMap;
    /**
     * Shared by parsing, drawing, label refreshes and saving. Both input branches clear it before
     * filling, so a second setup replaces the points rather than appending to them.
     */
    ArrayList<LatLng> points = new ArrayList<>();
    /**
     * Both menu items are looked up in onCreateOptionsMenu and shown or hidden in
     * onPrepareOptionsMenu.
     */
    private MenuItem areaUnitItem;
    private MenuItem distanceUnitItem;

    /**
     * The system recreates the fragment through this one; onCreate takes the measure back.
     */
    public PreviewFragment() { }

    /**
     * Used when the measure is already in memory. The no-argument constructor leaves measure null,
     * and onCreate restores it from saved state instead.
     */
    public PreviewFragment(SavedMeasure measure) {
        this.measure = measure;
    }

    /**
     * Called from onCreateView with the same state bundle, which is passed on to the MapView. It
     * binds the views, loads the points, wires the import button and starts loading the map; the
     * map-ready callback then does the first drawing.
     */
    private void setupViews(Bundle savedInstanceState) {
        resultView = rootView.findViewById(R.id.tvResult);
        filenameView = rootView.findViewById(R.id.tvFilename);
        perimeterView = rootView.findViewById(R.id.tvPerimeter);
        descriptionView = rootView.findViewById(R.id.tvDescription);
        importButton = rootView.findViewById(R.id.btnImport);
        // A measure in memory wins over the intent. Its name and description views are hidden when
        // the text is empty.
        if (measure != null) {
            type = measure.getType();
            filename = measure.getName();
            if (!AppController.isEmpty(filename)) {
                filenameView.setText(filename);
            } else {
                filenameView.setVisibility(View.GONE);
            }
            String description = measure.getDescription();
            if (!AppController.isEmpty(description)) {
                descriptionView.setText(description);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
            points.clear();
            points.addAll(measure.getPoints());
        } else if (getActivity() != null && getActivity().getIntent() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle != null) {
                kmlString = bundle.getString("fileString");
                type = bundle.getString("type");
                filename = bundle.getString("filename");
                try {

                    // A "none" type means plain text of comma-separated pairs in "lat lng" order,
                    // for example "12.5 77.6,12.6 77.7" gives two points. Any unparsable number
                    // or pair without two numbers stops the loop, and the points read so far are
                    // kept.
                    if (type != null && type.equals("none")) {
                        points.clear();
                        List<String> elements = Arrays.asList(kmlString.split(","));
                        for (int i = 0; i < elements.size(); i++) {
                            List<String> element = Arrays.asList(elements.get(i).split(" "));
                            double lat = Double.parseDouble(element.get(0));
                            double lng = Double.parseDouble(element.get(1));
                            points.add(new LatLng(lat, lng));
                        }
                    } else {
                        // Any exception while reading KML shows the "not a proper KML file" toast.
                        // Points added before the failure stay in the list.
                        try {
                            points.clear();
                            // parseKml also writes the KML name and description into the filename
                            // and description views, or hides those views.
                            ArrayList<String> coordinates = parseKml(kmlString);
                            if (coordinates.size() > 0) {
                                for (int i = 0; i < coordinates.size(); i++) {
                                    // KML tuples are "lng,lat[,alt]" separated by whitespace. For
                                    // example "77.6,12.5,0 77.7,12.6,0" gives "77.6,12.5,0" and
                                    // "77.7,12.6,0". Each one is then split on "," with longitude
                                    // first.
                                    List<String> elements = Arrays.asList(coordinates.get(i).trim().split("\\s+"));
                                    for (int j = 0; j < elements.size(); j++) {
                                        List<String> element = Arrays.asList(elements.get(j).split(","));
                                        double lat = Double.parseDouble(element.get(1));
                                        double lng = Double.parseDouble(element.get(0));
                                        points.add(new LatLng(lat, lng));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), context.getString(R.string.not_proper_kml_file), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        }

        // The save dialog opens only when connected and the point count fits the type: at least 3
        // for an area, at least 2 for a distance, exactly 1 for a point. For example, 2 points of
        // type "area" show the invalid-points message. A "none" type matches no case, so it always
        // gets the message. With no connection the tap does nothing.
        importButton.setOnClickListener(view -> {
            if (ConnectionUtils.isConnected(context)) {
                if (points.size() > 0 && ((type.equalsIgnoreCase("area") && points.size() >= 3) || (type.equalsIgnoreCase("distance") && points.size() >= 2) || (type.equalsIgnoreCase("point") && points.size() == 1))) {
                    showSaveDialog();
                } else {
                    AppController.showInvalidPointsMessage(context);
                }
            }
        });

        mapView = rootView.findViewById(R.id.mapView);

        // A MapView needs its host's lifecycle calls passed on. This is the create step; onResume,
        // onPause and onDestroyView below pass on the rest.
        mapView.onCreate(savedInstanceState);


        try {
            // Initializes the maps SDK before the map is requested. A failure is printed and
            // reported to Crashlytics, and setup continues.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // googleMap stays null until this callback runs, so drawing and unit changes only work
        // after it. drawMeasure here is the first draw.
        mapView.getMapAsync(map -> {
            googleMap = map;

            googleMap.setMapType(AppController.getInstance().getMapType());
            MeasureRenderer measureRenderer = new MeasureRenderer(context);
            // The same renderer supplies the info windows that highlightMarker opens on a tapped
            // marker.
            googleMap.setInfoWindowAdapter(measureRenderer);

            // On API 23 and above, the my-location button is enabled only when fine location is
            // already granted. Below API 23 this setting is left untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                }
            }

            drawMeasure();

            // A tap first restores the previously selected marker, then remembers and enlarges the
            // new one, unless MeasureState's static input source is GPS. Returning true consumes
            // the tap, so the map does not apply its own default marker-click behavior.
            googleMap.setOnMarkerClickListener(marker -> {
                try {
                    if (MeasureState.inputSource != MeasureState.InputSource.GPS) {
                        refreshSelectedMarker();
                        selectedMarker = marker;
                        highlightMarker(marker);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                return true;
            });
        });
    }

    /**
     * The marker last highlighted by a tap. refreshSelectedMarker uses its title to decide which
     * normal icon to put back.
     */
    Marker selectedMarker = null;


    /**
     * Renders a drawable into an ARGB_8888 bitmap of its intrinsic size, for use as a marker icon.
     * The bounds must be set before draw, or the drawable paints into an empty area and the icon
     * comes out blank.
     */
    public static BitmapDescriptor drawableToBitmapDescriptor(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }


    /**
     * Dispatches on the exact lowercase type. Any other value, including "none", draws nothing,
     * and so does an empty point list.
     */
    private void drawMeasure() {
        if (points.size() > 0) {
            switch (type) {
                case "area":
                    drawArea(points);
                    break;
                case "distance":
                    drawDistance(points);
                    break;
                case "point":
                    drawPoints(points);
                    break;
            }
        }
    }

    /**
     * Replaces the icon with marker_selected scaled to 110 by 190 pixels. The anchor (0.5, 0) puts
     * the image's top centre on the point, so it hangs below it. Then the renderer's info window
     * is shown. Errors here are only printed.
     */
    private void highlightMarker(Marker marker) {
        if (marker != null) {

            try {
                Bitmap mapMarker = BitmapFactory.decodeResource(getResources(), R.drawable.marker_selected);
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(mapMarker, 110, 190, false);
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(resizedBitmap);
                marker.setIcon(markerIcon);
                marker.setAnchor(0.5f, 0f);
                marker.showInfoWindow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Creates a group from a name and a color picked through ColorPickerOpener. Save appends the
     * group to the list from AppController.getGroups, writes the whole list back and returns to
     * showSaveDialog. Cancel also returns to the save dialog without storing anything.
     */
    public void showAddGroupDialog() {


        final Dialog dialog = new Dialog(context);
        Window window = dialog
                .getWindow();
        // A one-slot array, so the color picker's listener can replace the color that the save
        // handler later reads.
        final int[] bgcolor = new int[]{AppController.MEASURE_COLOR};
        // Without a window the dialog is never built or shown.
        if (window != null) {

            window.setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            window.setBackgroundDrawableResource(R.drawable.btn_rounded_transparent);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_group);

            final EditText etName = dialog.findViewById(R.id.etFileName);
            final TextView tvTitle = dialog.findViewById(R.id.tv_title);
            final TextInputLayout tilName = dialog.findViewById(R.id.til_filename);
            Button btnSave = dialog.findViewById(R.id.btnGroupSave);
            Button btnCancel = dialog.findViewById(R.id.btnGroupCancel);
            final TextView tvGroupColor = dialog.findViewById(R.id.tvGroupColor);

            tvGroupColor.setBackgroundColor(bgcolor[0]);

            // The opener gets this fragment only for its context, which the color dialog needs.
            tvGroupColor.setOnClickListener(new ColorPickerOpener(this, bgcolor, tvGroupColor));

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!etName.getText().toString().isEmpty()) {

                        // When offline, the save tap does nothing and the dialog stays open.
                        if (ConnectionUtils.isConnected(context)) {
                            List<MeasureGroup> measureGroups = AppController.getGroups(context);
                            Random random = new Random();
                            // nextInt(900000) gives 0 to 899999, so ids fall between 100000 and
                            // 999999 inclusive.
                            int randomId = random.nextInt(900000) + 100000;
                            boolean isFound = false;
                            for (MeasureGroup group : measureGroups) {
                                if (group.getName().equalsIgnoreCase(etName.getText().toString())) {
                                    isFound = true;
                                    break;
                                }
                            }

                            // A clash with an existing group id draws one replacement id. The
                            // replacement is not compared again.
                            for (MeasureGroup group : measureGroups) {
                                if (randomId == group.getId()) {
                                    randomId = random.nextInt(900000) + 100000;
                                    break;
                                }
                            }
                            // A duplicate name, matched case-insensitively, is not added: the dialog
                            // stays open with the error on the field.
                            if (!isFound) {
                                measureGroups.add(new MeasureGroup(etName.getText().toString(), randomId, true, true, bgcolor[0]));
                            } else {
                                etName.setError(context.getString(R.string.group_name_already_exists));
                                return;
                            }

                            // The full list, new group included, replaces the "GroupList"
                            // preference as JSON.
                            AppController.getInstance().setPreference("GroupList", new Gson().toJson(measureGroups));

                            dialog.dismiss();


                            // If pendingSave was set when the spinner led here, the reopened save
                            // dialog restores the typed name and description and preselects the
                            // newest group.
                            showSaveDialog();


                        }

                    } else {
                        // An empty name only shows the error on the field. Nothing is stored and
                        // the dialog stays open.
                        tilName.setError(context.getString(R.string.please_enter_group_name));
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showSaveDialog();
                }
            });

            dialog.show();
        }
    }

    /**
     * These carry the save dialog's typed name and description across the detour into
     * showAddGroupDialog. The spinner's last entry sets them, and the next showSaveDialog uses
     * them and clears pendingSave.
     */
    boolean pendingSave = false;
    String pendingName, pendingDescription;

    /**
     * After a unit is chosen, area and distance measures are redrawn so the result texts and
     * segment labels use the new unit. Point measures are not redrawn.
     */
    public void showUnitDialog(final String calType) {
        showUnitDialog(context, calType, () -> {
            if (points != null && points.size() > 0) {
                if (type.equalsIgnoreCase("area")) {
                    drawArea(points);
                } else if (type.equalsIgnoreCase("distance")) {
                    drawDistance(points);
                }
            }
        });
    }

    /**
     * Lets the user pick a unit for calType, then runs onChosen; the measure screen calls it too.
     * The choice is stored as a list position, so the order of areaList must match the indices
     * that AppController expects for "MeasurementTypeArea".
     */
    public static void showUnitDialog(final Context context, final String calType, final Runnable onChosen) {
        final Dialog dialog = new Dialog(context);
        Window window = dialog
                .getWindow();
        window.setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        window.setBackgroundDrawableResource(R.drawable.btn_rounded_transparent);
        // Android requires requestWindowFeature to come before setContentView, so this order must
        // be kept.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog.setContentView(R.layout.dialog_mesure_type);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        // Any calType other than "area" or "distance" keeps the layout's title. It still gets the
        // distance list below.
        if (calType.equalsIgnoreCase("area")) {
            tvTitle.setText(context.getString(R.string.choose_area_unit));
        } else if (calType.equalsIgnoreCase("distance")) {
            tvTitle.setText(context.getString(R.string.choose_distance_unit));
        }

        ListView listView = dialog
                .findViewById(R.id.listview_dialog_mesuretyp);

        List<String> areaList = new ArrayList<>();
        areaList.add(context.getString(R.string.square_kilometer) + " (km<sup><small>2</small></sup>)");
        areaList.add(context.getString(R.string.square_meter) + "  (m<sup><small>2</small></sup>)");
        areaList.add(context.getString(R.string.square_mile) + " (mi<sup><small>2</small></sup>)");
        areaList.add(context.getString(R.string.square_yard) + " (yd<sup><small>2</small></sup>)");
        areaList.add(context.getString(R.string.square_foot) + " (ft<sup><small>2</small></sup>)");
        areaList.addAll(Arrays
                .asList(context.getResources().getStringArray(
                        R.array.array_mesureType_area)));
        areaList.add(context.getString(R.string.square_chain) + " (chain<sup><small>2</small></sup>)");
        areaList.add(context.getString(R.string.square_link) + " (link<sup><small>2</small></sup>)");
        areaList.add(context.getString(R.string.bigha));

        List<String> distanceList = new ArrayList<>();
        distanceList.addAll(Arrays
                .asList(context.getResources().getStringArray(
                        R.array.array_mesureType_distance)));

        // Only "area", in any letter case, gets the area list; every other calType shows the
        // distance units.
        listView.setAdapter(calType.equalsIgnoreCase("area") ? new UnitAdapter(context, areaList, calType) : new UnitAdapter(context, distanceList, calType));

        dialog.show();

        // The clicked position is stored as the unit index, then onChosen runs before the dialog
        // closes. For example, picking the second area row stores 1 under "MeasurementTypeArea",
        // which is square meters in the list above. For any calType other than "area", the index
        // goes to "MeasurementTypeDistance".
        listView.setOnItemClickListener((parent, view, position, id) -> {

            ImageView imageView = view.findViewById(R.id.imgDialog_mesureType);

            // The check mark is set only on the clicked row's view, just before the dialog closes.
            imageView.setImageResource(R.drawable.ic_checkbox_checked);

            if (calType.equalsIgnoreCase("area")) {
                AppController.getInstance().setPreference("MeasurementTypeArea", position);
            } else {
                AppController.getInstance().setPreference("MeasurementTypeDistance", position);
            }

            onChosen.run();
            dialog.dismiss();

        });
    }

    /**
     * Collects the name, description and group for the import. The spinner lists the stored groups
     * plus a trailing "add new group" entry with id -2. Picking that entry leads to
     * showAddGroupDialog. Saving with a real group passes everything to saveImported.
     */
    public void showSaveDialog() {
        final Dialog dialog = new Dialog(context);
        Window window = dialog
                .getWindow();
        if (window != null) {
            window.setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            window.setBackgroundDrawableResource(R.drawable.btn_rounded_transparent);
        }

        // Must come before setContentView, or Android rejects the feature request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog.setContentView(R.layout.dialog_save_file);


        final EditText etName = dialog.findViewById(R.id.etFileName);
        final EditText etDescription = dialog.findViewById(R.id.etDescription);
        final TextView tvTitle = dialog.findViewById(R.id.tv_title);

        // The placeholder is only added to the list the adapter shows; nothing here stores it.
        List<MeasureGroup> groups = AppController.getGroups(context);
        groups.add(new MeasureGroup(getString(R.string.add_new_group), -2, false, true, AppController.MEASURE_COLOR));
        GroupAdapter groupsAdapter = new GroupAdapter(context, R.layout.row_gender_spinner, groups);

        final Spinner spinnerGroup = dialog.findViewById(R.id.spinnerGroup);
        spinnerGroup.setAdapter(groupsAdapter);

        // Android also reports the spinner's initial selection here. So if the list holds only the
        // placeholder, the group dialog opens as soon as this dialog is laid out.
        spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                view.setPadding(0, 0, 0, 0);
                int count = spinnerGroup.getCount();
                // the last entry opens the "add new group" dialog
                if (position == count - 1) {
                    dialog.dismiss();
                    pendingSave = true;
                    // The typed text is read before the dialog is dismissed, so showSaveDialog can
                    // put it back after the group detour.
                    pendingName = etName.getText().toString();
                    pendingDescription = etDescription.getText().toString();
                    showAddGroupDialog();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        final TextInputLayout tilName = dialog.findViewById(R.id.til_filename);


        if (type != null) {
            tvTitle.setText(context.getString(R.string.save) + " " + AppController.capitalize(type));
        }

        Button btnSave = dialog.findViewById(R.id.btnGroupSave);
        Button btnCancel = dialog.findViewById(R.id.btnGroupCancel);
        // Fields start from the preview's filename and description views. A view hidden because
        // its text was empty still gives its text, which is empty if it was never set.
        etName.setText(filenameView.getText().toString());
        etDescription.setText(descriptionView.getText().toString());
        // Values carried over from the group detour take precedence over the preview's texts.
        if (pendingSave) {
            if (pendingName != null) {
                etName.setText(pendingName);
            }
            if (pendingDescription != null) {
                etDescription.setText(pendingDescription);
            }

            // The placeholder is last, so the second-to-last entry is the most recently appended
            // group. For example, [A, B, add-new] selects index 1, which is B. With one real group
            // plus the placeholder (size 2), nothing is preselected.
            if (groups.size() > 2) {
                spinnerGroup.setSelection(groups.size() - 2);
            }
            // Cleared so later openings start from the preview's texts again.
            pendingSave = false;
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!etName.getText().toString().isEmpty()) {


                    int count = spinnerGroup.getCount();
                    // The last entry is the id -2 placeholder, never a real group, so saving with
                    // it selected opens the group dialog instead of saving.
                    if (spinnerGroup.getSelectedItemPosition() == count - 1) {
                        showAddGroupDialog();
                    } else {

                        dialog.dismiss();
                        // With no points, the dialog closes and nothing is saved.
                        if (points.size() > 0) {
                            MeasureGroup group = (MeasureGroup) spinnerGroup.getSelectedItem();
                            saveImported(type, etName.getText().toString(), etDescription.getText().toString(), group.getId(), points);
                        }
                    }


                } else {
                    tilName.setError(context.getString(R.string.please_enter_file_name));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Clears the map, redraws the vertex and segment markers, then adds a filled polygon in
     * MEASURE_COLOR with a stroke 8 pixels wide. The result and perimeter texts come from
     * this.points, not from the parameter, using the stored unit positions, which default to 0.
     */
    public void drawArea(ArrayList<LatLng> points) {
        if (points != null && points.size() > 0) {


            googleMap.clear();


            drawMarkers(points);


            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(points);
            // An alpha of 117 out of 255 gives a fill about 46% opaque over the map.
            polygonOptions.fillColor(androidx.core.graphics.ColorUtils.setAlphaComponent(AppController.MEASURE_COLOR, 117));

            polygonOptions.strokeColor(AppController.MEASURE_COLOR);
            polygonOptions.strokeWidth(8);
            googleMap.addPolygon(polygonOptions);

        }

        // Both texts are parsed as HTML before display, in the units chosen through
        // showUnitDialog.
        resultView.setText(Html.fromHtml(AppController.getAreaText(context, this.points, (int) AppController.getInstance().getPreference("MeasurementTypeArea", 0))));
        perimeterView.setText(Html.fromHtml(AppController.getDistanceText(context, true, this.points, (int) AppController.getInstance().getPreference("MeasurementTypeDistance", 0))));

        CameraPosition.Builder builder = new CameraPosition.Builder();
        // The camera first animates to the first point at zoom 17. fitBounds is then called with
        // all of this.points.
        builder.target(new LatLng(points.get(0).latitude, points.get(0).longitude));
        builder.zoom(17);
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(builder.build());
        googleMap.animateCamera(cu);

        MapUtils.fitBounds(googleMap, this.points, 1, AppController.dpToPx(1));
    }


    /**
     * Draws an open polyline 15 pixels wide through the points in list order, adds vertex and
     * segment labels, hides the perimeter line and shows the total distance. This call passes
     * false as getDistanceText's boolean, where drawArea passes true. Any exception is printed and
     * reported to Crashlytics rather than thrown.
     */
    public void drawDistance(ArrayList<LatLng> points) {
        try {

            if (points != null) {
                if (points.size() > 0) {
                    googleMap.clear();
                    drawMarkers(points);
                    PolylineOptions polylineOptions = new PolylineOptions();

                    polylineOptions.addAll(points);
                    Polyline polyline = googleMap.addPolyline(polylineOptions);
                    polyline.setColor(AppController.MEASURE_COLOR);
                    polyline.setWidth(15f);

                    CameraPosition.Builder builder = new CameraPosition.Builder();
                    builder.target(new LatLng(points.get(0).latitude, points.get(0).longitude));
                    builder.zoom(17);
                    CameraUpdate cu = CameraUpdateFactory.newCameraPosition(builder.build());
                    googleMap.animateCamera(cu);
                    MapUtils.fitBounds(googleMap, this.points, 1, AppController.dpToPx(1));
                    perimeterView.setVisibility(View.GONE);
                    resultView.setText(Html.fromHtml(AppController.getDistanceText(context, false, this.points, (int) AppController.getInstance().getPreference("MeasurementTypeDistance", 0))));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * context is taken here, before onCreateView, so setupViews and every dialog can use it. On
     * recreation, the measure comes back from the JSON written by onSaveInstanceState. Gson writes
     * a null measure as "null" and reads it back as null, so intent-based previews read the intent
     * again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (savedInstanceState != null) {
            measure = new Gson().fromJson(savedInstanceState.getString("measure"), SavedMeasure.class);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("measure", new Gson().toJson(measure));
    }

    /**
     * The menu is inflated through the activity's inflater. If there is no activity, nothing is
     * inflated and both lookups return null.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() != null) {
            getActivity().getMenuInflater().inflate(R.menu.menu_preview_kml, menu);
        }
        areaUnitItem = menu.findItem(R.id.action_area_unit);
        distanceUnitItem = menu.findItem(R.id.action_distance_unit);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_preview, container, false);
        setupViews(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes on the MapView's destroy step when the fragment's view goes away.
        mapView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Both unit actions open the unit dialog and then fall through to the superclass, whose
        // result is returned.
        switch (item.getItemId()) {

            case R.id.action_area_unit:
                showUnitDialog("area");
                break;

            case R.id.action_distance_unit:
                showUnitDialog("distance");
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The unit menu items show only for area and distance measures. Point and "none" previews
        // hide both.
        if (type != null && (type.equalsIgnoreCase("area") || type.equalsIgnoreCase("distance"))) {
            areaUnitItem.setVisible(true);
            distanceUnitItem.setVisible(true);
        } else {
            distanceUnitItem.setVisible(false);
            areaUnitItem.setVisible(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call, the fragment receives neither onCreateOptionsMenu nor
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    /**
     * Measures the straight segment between points[start] and points[end] in the stored distance
     * unit and keeps only the text after the last colon. For example, a text such as "Distance: 12
     * m" becomes " 12 m". Any exception, such as an index outside the list, returns "0".
     */
    public String distanceLabel(int start, int end) {
        try {

            List<LatLng> segment = new ArrayList<>();
            segment.add(new LatLng(points.get(start).latitude, points.get(start).longitude));
            segment.add(new LatLng(points.get(end).latitude, points.get(end).longitude));
            String distance = AppController.getDistanceText(context, false, segment, (int) AppController.getInstance().getPreference("MeasurementTypeDistance", 0));
            if (!AppController.isEmpty(distance) && distance.contains(":")) {
                distance = distance.substring(distance.lastIndexOf(":") + 1);
            }
            return distance;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "0";
    }

    /**
     * Adds a saved-point marker tinted with MEASURE_COLOR at each point, tagged with its LatLng.
     * It then moves the camera to the first point at zoom 18 and shows that point's latitude and
     * longitude with 8 decimals. Unlike drawArea and drawDistance, it does not clear the map
     * first.
     */
    public void drawPoints(ArrayList<LatLng> points) {
        try {
            for (int i = 0; i < points.size(); i++) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(points.get(i));
                Drawable circleDrawable = getResources().getDrawable(R.drawable.ic_saved_point_marker);
                AppController.tintDrawable(circleDrawable, AppController.MEASURE_COLOR);

                BitmapDescriptor markerIcon = drawableToBitmapDescriptor(circleDrawable);
                markerOptions.icon(markerIcon);
                Marker marker = googleMap.addMarker(markerOptions);
                marker.setTag(points.get(i));
            }

            //Move camera
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.target(new LatLng(points.get(0).latitude, points.get(0).longitude));
            builder.zoom(18);
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(builder.build());
            googleMap.animateCamera(cu);
            perimeterView.setVisibility(View.GONE);
            // The coordinates shown come from this.points, not from the parameter.
            String latLong = context.getString(R.string.lat_long) + AppController.formatDecimal(this.points.get(0).latitude, 8) + "," + AppController.formatDecimal(this.points.get(0).longitude, 8);
            resultView.setText(Html.fromHtml(latLong));
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Adds a vertex marker titled with its index for every point. From the second point on, it
     * also adds a distance label at the midpoint back to the previous point, titled "mid_" plus
     * the later index. For an area with 3 or more points, the last pass also labels the closing
     * segment, titled "mid_" plus the point count. For example, 4 area points give titles 0 to 3
     * and mid_1 to mid_4. refreshSelectedMarker parses these titles.
     */
    public void drawMarkers(List<LatLng> points) {
        try {
            for (int i = 0; i < points.size(); i++) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(points.get(i));
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.title(String.valueOf(i));
                markerOptions.draggable(false);
                markerOptions.icon(AppController.bitmapDescriptorFromResource(context, R.drawable.marker));
                Marker marker = googleMap.addMarker(markerOptions);
                marker.setInfoWindowAnchor(0.5f, -0.1f);
                if (i >= 1) {


                    LatLng latLng = AppController.midPoint(points.get(i), points.get(i - 1));
                    MarkerOptions labelOptions = new MarkerOptions();
                    labelOptions.position(latLng);
                    // An anchor height of 0.82 sets the label image just above its midpoint
                    // instead of centring it there.
                    labelOptions.anchor(0.5f, 0.82f);
                    labelOptions.title("mid_" + i);
                    labelOptions.draggable(false);

                    String distance = AppController.getSegmentDistance(context, points, i - 1, i);
                    Bitmap unselectedBitmap = AppController.createDistanceLabel(context, distance);


                    labelOptions.icon(BitmapDescriptorFactory.fromBitmap(unselectedBitmap));
                    Marker label = googleMap.addMarker(labelOptions);
                    label.setInfoWindowAnchor(0.5f, -0.1f);
                    if (type.equalsIgnoreCase("area")) {
                        if (points.size() >= 3 && (i == points.size() - 1)) {
                            // label for the closing segment between the last and the first point

                            latLng = AppController.midPoint(points.get(0), points.get(points.size() - 1));
                            MarkerOptions closingOptions = new MarkerOptions();
                            closingOptions.position(latLng);
                            closingOptions.anchor(0.5f, 0.82f);
                            closingOptions.title("mid_" + (i == points.size() - 1 ? i + 1 : i));
                            closingOptions.draggable(false);

                            BitmapDescriptor descriptor;
                            if (i == points.size() - 1) {
                                // Label for the segment from the first point to the last one.
                                descriptor = BitmapDescriptorFactory.fromBitmap(AppController.createDistanceLabel(context, AppController.getSegmentDistance(context, points, 0, i)));
                            } else {

                                descriptor = BitmapDescriptorFactory.fromBitmap(AppController.createDistanceLabel(context, AppController.getSegmentDistance(context, points, i - 1, i)));
                            }
                            closingOptions.icon(descriptor);

                            Marker closingLabel = googleMap.addMarker(closingOptions);
                            closingLabel.setInfoWindowAnchor(0.5f, -0.1f);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }

    /**
     * Collects coordinates from every Document element, or from the kml root when a placemark
     * stands without one. It also fills or hides the filename and description views from that
     * element's name and description, so a later Document overwrites an earlier one.
     */
    public ArrayList<String> parseKml(String kmlString) {

        ArrayList<String> elements = new ArrayList<>();
        KmlParser kmlParser = new KmlParser();
        Document doc = kmlParser.parse(kmlString);
        NodeList documents = kmlParser.getDocuments(doc);
        for (int i = 0; i < documents.getLength(); i++) {
            final Element element = (Element) documents.item(i);
            // One raw coordinates string per element. setupViews splits each string into
            // whitespace-separated tuples.
            elements.add(kmlParser.getValue(element, "coordinates"));

            String name = kmlParser.getValue(element, "name");
            if (!AppController.isEmpty(name)) {
                filenameView.setText(name);
            } else {
                filenameView.setVisibility(View.GONE);
            }
            String description = kmlParser.getValue(element, "description");
            if (!AppController.isEmpty(description)) {
                descriptionView.setText(description);
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }
        return elements;
    }

    /**
     * Saves only when connected. The displayed result and perimeter text are stored with the
     * current unit positions, and the map's snapshot as its picture. Afterwards it opens
     * MainActivity with the saved item and finishes this activity.
     */
    public void saveImported(String type, String filename, String description, int groupId, List<LatLng> points) {
        if (ConnectionUtils.isConnected(context)) {

            List<SavedMeasure> savedMeasures = AppController.getSavedMeasures(context, "all", false);

            Random random = new Random();
            // Ids fall between 100000 and 999999. A clash with a saved id draws one replacement,
            // which is not compared again.
            int randomId = random.nextInt(900000) + 100000;
            for (SavedMeasure existing : savedMeasures) {
                if (randomId == existing.getId()) {
                    randomId = random.nextInt(900000) + 100000;
                    break;
                }
            }

            // The result text is stored trimmed, and the perimeter text as displayed, which for a
            // distance measure is whatever the view still holds. The current unit positions are
            // stored so the saved texts can be read in the units they were written in.
            SavedMeasure savedMeasure = new SavedMeasure(randomId, type, filename, description, groupId, points, resultView.getText().toString().trim(), AppController.getCurrentDate(),
                    perimeterView.getText().toString(), (int) AppController.getInstance().getPreference("MeasurementTypeArea", 0), (int) AppController.getInstance().getPreference("MeasurementTypeDistance", 0));
            savedMeasures.add(savedMeasure);
            // The whole list, new measure included, replaces the "savedmeasures" preference as
            // JSON.
            AppController.getInstance().setPreference("savedmeasures", new Gson().toJson(savedMeasures));

            Toast.makeText(context, context.getString(R.string.file_imported_successfully), Toast.LENGTH_SHORT).show();
            Runnable openSavedItem = () -> {
                // The snapshot callback can run after the fragment has lost its activity; in that
                // case nothing is opened.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("savedItem", new Gson().toJson(savedMeasure));
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            };
            // The map shows the measure, so its snapshot is stored as the measure's picture first.
            if (googleMap != null) {
                googleMap.snapshot(bitmap -> {
                    // The picture file is named after the measure id, for example 123456.jpg.
                    AppController.saveBitmap(context, savedMeasure.getId() + ".jpg", bitmap);
                    openSavedItem.run();
                });
            } else {
                openSavedItem.run();
            }

        }
    }

    /**
     * Only replaces the field. The new measure is used at the next setupViews, which means the
     * next onCreateView.
     */
    public void setMeasure(SavedMeasure measure) {
        this.measure = measure;
    }


    /**
     * Puts the previously tapped marker back to its normal look, based on its title. "mid_N"
     * labels get a freshly built distance label, and every other marker gets the plain vertex icon
     * at a centre anchor. Its info window is then hidden. Errors are printed and reported to
     * Crashlytics.
     */
    public void refreshSelectedMarker() {
        try {
            if (selectedMarker != null) {
                if (selectedMarker.getTitle().contains("mid") && selectedMarker.getTitle().split("_").length > 1) {
                    int index = Integer.parseInt(selectedMarker.getTitle().split("_")[1]);
                    // The closing label of an area carries the point count as its index. For
                    // example, with 4 points "mid_4" measures from point 0 to point 3, while
                    // "mid_2" measures from point 2 back to point 1.
                    if ("area".equalsIgnoreCase(type) && index == points.size()) {
                        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(AppController.createDistanceLabel(context, distanceLabel(0, points.size() - 1)));
                        selectedMarker.setIcon(markerIcon);
                    } else {
                        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(AppController.createDistanceLabel(context, distanceLabel(index, index - 1)));
                        selectedMarker.setIcon(markerIcon);
                    }
                    selectedMarker.setAnchor(0.5f, 0.8f);
                } else {
                    selectedMarker.setIcon(AppController.bitmapDescriptorFromResource(context, R.drawable.marker));
                    selectedMarker.setAnchor(0.5f, 0.5f);
                }
                selectedMarker.hideInfoWindow();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

}
