/*
 * Lets the user find KML files and import them as saved measures. On start a KmlScanTask walks
 * external storage on a background thread, readKmlFile and parseFile turn each .kml file into a
 * SavedMeasure, and the adapter lists them. A thumbnail chain then draws one measure at a time on
 * the map view, snapshots it and moves on to the next measure without a snapshot, with isloading
 * keeping a single measure in progress. Files opened or shared into the screen join the same list,
 * while a file picked from Google Drive after sign-in goes to PreviewActivity instead. Selected
 * measures are saved into a group or deleted from disk, and leaving passes through
 * showAdThenLeave, with pendingAction telling leaveScreen where to go.
 */
package com.renveren.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renveren.R;
import com.renveren.adapter.ImportKmlAdapter;
import com.renveren.binding.ImportKmlBindingBase;
import com.renveren.fragment.PreviewFragment;
import com.renveren.map.MapUtils;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AdUtils;
import com.renveren.utils.AppController;
import com.renveren.utils.AppOpenManager;
import com.renveren.utils.ConnectionUtils;
import com.renveren.utils.DriveHelper;
import com.renveren.utils.KmlParser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ImportKMLActivity extends AppCompatActivity {
    /**
     * Root of external storage, where KmlScanTask starts its recursive walk, so every readable
     * folder below it is searched.
     */
    File kmlDirectory;
    /**
     * Replaced by a new instance before each run, since one AsyncTask object can be executed only
     * once; onDestroy cancels whichever instance is current.
     */
    KmlScanTask scanTask;
    /**
     * Set to this activity in onCreate before setupView; parseFile, addVertexMarkers and the group
     * dialogs pass it as the context for AppController calls, so it must be set before any of them
     * run.
     */
    Activity activity;
    /**
     * Null until init builds it after a Google sign-in; readFile and doFileOperations do nothing
     * while it is null.
     */
    DriveHelper driveHelper;
    /**
     * These four menu items are found in onCreateOptionsMenu and stay null until the menu exists;
     * onBackPressed, onPrepareOptionsMenu and the select actions switch their visibility between
     * browsing and selection mode.
     */
    MenuItem searchItem;
    MenuItem deleteItem;
    MenuItem selectItem;
    MenuItem selectAllItem;
    LinearLayoutManager layoutManager;
    /**
     * Made only when an interactive sign-in starts, so signOutGoogle does nothing after a
     * remembered account was used.
     */
    GoogleSignInClient googleSignInClient;
    /**
     * Assigned in onMapReady and null until then; drawMeasure only clears isloading while it is
     * null, and the scan end and onResume check it before starting the thumbnail chain.
     */
    public GoogleMap googleMap;
    public ImportKmlBindingBase binding;
    public ImportKmlAdapter adapter;
    com.google.api.services.drive.Drive drive;
    /**
     * List shown by the adapter. Search filtering, selection mode and delete all set this back to
     * scannedMeasures.
     */
    private ArrayList<SavedMeasure> measures = new ArrayList<>();
    /**
     * Every measure found by the scan or opened through an intent, in the order added. The
     * thumbnail chain, back in selection mode and delete all work on this list.
     */
    private ArrayList<SavedMeasure> scannedMeasures = new ArrayList<>();
    /**
     * True while one measure is being drawn and snapshotted. nextMeasureToSnapshot sets it when it
     * hands out a measure and returns null while it is set, so only one measure is in progress;
     * the snapshot callback clears it before asking for the next.
     */
    boolean isloading = false;
    /**
     * Lets onResume skip its first call, which follows onCreate, where the scan already starts the
     * thumbnail chain.
     */
    private boolean isFirstResume = true;
    /**
     * Where leaveScreen goes once any interstitial is done: empty, "back" or "MainActivity".
     * onBackPressed sets it, and leaveScreen and saveToGroup clear it.
     */
    private String pendingAction = "";
    /**
     * Set while an interstitial has been requested but not yet shown, so loadAd does not create a
     * second one; showAdThenLeave clears it after a show.
     */
    private boolean isRequestingAd = false;
    private com.google.android.gms.ads.InterstitialAd googleInterstitial;
    private InterstitialAd facebookInterstitial;

    /**
     * Loads an AdMob interstitial. Closing it runs leaveScreen, so leaving the screen waits until
     * the ad is gone.
     */
    private void loadGoogleInterstitial() {
        googleInterstitial.loadAd(new AdRequest.Builder().build());
        // The listener is attached right after the load call; only onAdClosed adds behavior, and
        // the other callbacks just call the base class.
        googleInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                leaveScreen();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Loads a Facebook interstitial. Dismissing it runs leaveScreen, the same way as the AdMob
     * path.
     */
    private void loadFacebookInterstitial() {
        final InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = facebookInterstitial.buildLoadAdConfig();
        InterstitialAdListener interstitialAdListener = new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                leaveScreen();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }
        };
        // The listener belongs to the load config, so it has to be attached before build() on the
        // next line.
        loadAdConfig.withAdListener(interstitialAdListener);
        facebookInterstitial.loadAd(loadAdConfig.build());
    }

    /**
     * Depth-first walk, run on the scan task's background thread, that hands every file whose name
     * ends in ".kml" to readKmlFile. The suffix check is case sensitive, so "map.KML" is skipped.
     * A directory whose listing is null, such as one that cannot be read, is skipped. The try
     * surrounds the whole loop, so an exception from one entry ends that directory's remaining
     * entries, while the parent directory's walk goes on.
     */
    private void callRecursivePath(File file) {
        if (file.isDirectory()) {
            File[] filesAndDirs = file.listFiles();
            if (filesAndDirs != null) {
                try {
                    for (File child : filesAndDirs) {
                        if (!child.isDirectory()) {
                            if (child.getName().endsWith(".kml")) {
                                readKmlFile(Uri.fromFile(child));
                            }
                        } else {
                            callRecursivePath(child);
                        }
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads a file chosen in the Drive picker; the progress bar shown here is hidden again in
     * handleReadFile or onFileReadError. Nothing happens until init has created driveHelper.
     */
    private void readFile(Uri fileUri) {
        if (driveHelper != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
            driveHelper.openFile(getContentResolver(), fileUri)
                    .addOnSuccessListener(this::handleReadFile)
                    .addOnFailureListener(this::onFileReadError);
        }
    }

    /**
     * Opens the picker built by DriveHelper; its result returns to onActivityResult under request
     * code 105, which hands the chosen Uri to readFile.
     */
    private void doFileOperations() {
        if (driveHelper != null) {

            // Get an Intent from DriveHelper class
            Intent intent = driveHelper.createFilePickerIntent();

            // Set the MIME type
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension("kml");

            intent.setType(mime == null ? "text/*" : mime);

            AppOpenManager.canShowAd = false;
            // Request code 105 must match the case in onActivityResult that reads the chosen file.
            startActivityForResult(intent, 105);

        }
    }

    /**
     * Turns one file's text into a SavedMeasure and adds it to both lists. Empty text shows the
     * import error on the main thread. Text with no LineString, Polygon or Point tag is dropped
     * without a message.
     */
    private void parseFile(String data, String path) {
        if (data.length() > 0) {
            try {
                SavedMeasure measure = new SavedMeasure();
                // The first tag found decides the type, checked in this order, so a file holding
                // both <LineString> and <Polygon> becomes a distance measure.
                if (data.contains("<LineString>")) {
                    measure.setType("distance");
                } else if (data.contains("<Polygon>")) {
                    measure.setType("area");
                } else if (data.contains("<Point>")) {
                    measure.setType("point");
                }
                if (measure.getType() != null) {
                    ArrayList<String> coordinates = new ArrayList<>();
                    KmlParser xmlParser = new KmlParser();
                    // A parse failure throws into the catch at the end, which records it and adds
                    // nothing, with no message to the user.
                    Document doc = xmlParser.parse(data);
                    // Reads coordinates, name and description from each Document element, or
                    // from the kml root when a placemark stands without one. A later Document
                    // overwrites the name and description of an earlier one.
                    NodeList nl = xmlParser.getDocuments(doc);
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        String coords = xmlParser.getValue(e, "coordinates");
                        coordinates.add(coords);
                        String title = xmlParser.getValue(e, "name");
                        if (!AppController.isEmpty(title)) {
                            measure.setName(xmlParser.getValue(e, "name"));
                        }
                        String description = xmlParser.getValue(e, "description");
                        if (!AppController.isEmpty(description)) {
                            measure.setDescription(description);
                        }
                    }
                    List<LatLng> mapLatLngList = new ArrayList<>();
                    // Coordinates from every Document element are joined into one list of points,
                    // in document order, so several placemarks form a single path or outline.
                    if (coordinates.size() > 0) {
                        for (int i = 0; i < coordinates.size(); i++) {

                            // each "lon,lat[,alt]" entry gives one point
                            List<String> items = Arrays.asList(coordinates.get(i).trim().split("\\s+"));
                            for (int j = 0; j < items.size(); j++) {
                                // For "10.5,20.25,0 11,21,0", splitting at whitespace gives
                                // "10.5,20.25,0" and "11,21,0". Index 0 is the longitude and index 1
                                // the latitude, so the points are (20.25, 10.5) and (21, 11).
                                List<String> innerItem = Arrays.asList(items.get(j).split(","));
                                // An entry with no comma, including the lone empty string that an
                                // empty coordinates value splits into, makes get(1) throw, and a
                                // non-numeric part throws in parseDouble; either way the catch
                                // below drops the whole file.
                                double lat = Double.parseDouble(innerItem.get(1));
                                double lon = Double.parseDouble(innerItem.get(0));
                                mapLatLngList.add(new LatLng(lat, lon));
                            }
                        }
                    }

                    measure.setPoints(mapLatLngList);
                    // nextInt(900000) gives 0 to 899999, so ids fall in 100000 to 999999. This id
                    // only marks the listed copy; saveToGroup draws another one before storing.
                    measure.setId(new Random().nextInt(900000) + 100000);
                    // Area and distance units come from the stored preferences, with 0 as the
                    // default, so the values are computed in the user's current units.
                    measure.setAreaUnit((Integer) AppController.getInstance().getPreference("MeasurementTypeArea", 0));
                    measure.setDistanceUnit((Integer) AppController.getInstance().getPreference("MeasurementTypeDistance", 0));

                    // An area gets both an area text and a perimeter text from the same points.
                    if (measure.getType().equalsIgnoreCase("area")) {
                        measure.setMeasureValue(AppController.getAreaText(activity, mapLatLngList, measure.getAreaUnit()));
                        measure.setPerimeter(AppController.getDistanceText(activity, true, mapLatLngList, measure.getDistanceUnit()));
                    } else if (measure.getType().equalsIgnoreCase("distance")) {
                        // A distance gets its value in the distance unit, like an area's perimeter.
                        measure.setMeasureValue(AppController.getDistanceText(activity, false, mapLatLngList, measure.getDistanceUnit()));
                    } else if (mapLatLngList.size() > 0) {
                        String locationString = getString(R.string.lat_long) + " " + AppController.formatDecimal(mapLatLngList.get(0).latitude, 8) + "," + AppController.formatDecimal(mapLatLngList.get(0).longitude, 8);
                        measure.setMeasureValue(locationString);
                    }

                    // Imported files start in group 0 under the no-group name with the default
                    // measure color. The raw text and path are kept, and delete later finds the
                    // file by this path.
                    measure.setGroupId(0);
                    measure.setGroupName(getString(R.string.no_group));
                    measure.setFileString(data);
                    measure.setFilePath(path);
                    measure.setGroupColor(AppController.MEASURE_COLOR);
                    // The scan runs off the main thread, while the list shows these lists on it.
                    runOnUiThread(() -> {
                        measures.add(measure);
                        scannedMeasures.add(measure);
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            runOnUiThread(this::showImportError);
        }
    }

    /**
     * Asks for one interstitial, from Facebook when it is enabled and available and from AdMob
     * otherwise. showAdThenLeave later shows whichever one was created.
     */
    private void loadAd() {
        // AdUtils.isAdShown gates the whole request, and isRequestingAd limits it to one pending
        // interstitial until showAdThenLeave shows it.
        if (AdUtils.isAdShown(this) && !isRequestingAd) {
            isRequestingAd = true;

            Runnable adRunnable;
            // This network choice has to match the one in showAdThenLeave, which looks only at the
            // ad object of the network chosen the same way.
            if (AdUtils.isFacebookAdNetwork(this) && AppController.isFacebookAdAvailable(this)) {
                facebookInterstitial = new InterstitialAd(ImportKMLActivity.this, (String) AppController.getInstance().getPreference("fb_intiristial_other", ""));
                adRunnable = () -> loadFacebookInterstitial();
            } else {
                googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                googleInterstitial.setAdUnitId(AdUtils.getInterstitialOtherId(activity));
                adRunnable = () -> loadGoogleInterstitial();
            }

            runOnUiThread(adRunnable);
        }
    }

    private void startWorkNextStep() {
        doFileOperations();
    }

    /**
     * Builds the list, starts the storage scan, and prepares the map.
     * The scan needs the adapter and binding set up first.
     */
    private void setupView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The adapter gets the measures list object itself, so parseFile's additions appear after
        // notifyDataSetChanged; when measures is later pointed at scannedMeasures, updateMeasures
        // passes the new list.
        adapter = new ImportKmlAdapter(this, measures);
        layoutManager = new LinearLayoutManager(this);
        binding.kmlList.setLayoutManager(layoutManager);
        binding.kmlList.setAdapter(adapter);
        scanTask = new KmlScanTask();
        // The walk starts at the root of external storage, which is why READ_EXTERNAL_STORAGE is
        // checked just below.
        kmlDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

        // Without storage read permission it is asked for (request 123), and
        // onRequestPermissionsResult starts the scan once it is granted.
        // A new task is made only when none is running, because an AsyncTask can run only
        // once.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        } else if (scanTask.getStatus() == AsyncTask.Status.FINISHED || scanTask.getStatus() == AsyncTask.Status.PENDING) {
            scanTask = new KmlScanTask();
            scanTask.execute();
        }

        // Import needs at least one selected measure and a connection; when offline the tap does
        // nothing and shows no message.
        binding.importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<SavedMeasure> selectedMeasures = adapter.getSelectedMeasures();
                if (selectedMeasures.size() > 0) {
                    if (ConnectionUtils.isConnected(ImportKMLActivity.this)) {
                        showGroupPicker(selectedMeasures);
                    }
                } else {
                    Toast.makeText(ImportKMLActivity.this, getString(R.string.no_measures_selected), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The MapView needs its onCreate forwarded before getMapAsync, and onDestroy forwards the
        // matching call.
        binding.mapView.onCreate(savedInstanceState);
        try {
            MapsInitializer.initialize(this);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // googleMap stays null until this callback runs. If the scan ends first, onPostExecute
        // skips drawing, and the thumbnail chain first starts on a later onResume.
        binding.mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap gmap) {
                googleMap = gmap;
                googleMap.setMapType(AppController.getInstance().getMapType());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 3000);
            }
        });
    }

    /**
     * Handles a file opened or shared into this screen. ACTION_VIEW carries the Uri as data and
     * ACTION_SEND carries it as EXTRA_STREAM. The file is read when the last path segment of the
     * Uri string ends in ".kml" or the intent's type is the KML type; a content Uri that has
     * neither is rejected.
     */
    private void handleIntent() {
        if (getIntent() != null) {
            Uri fileUri = null;
            // Only VIEW and SEND intents are looked at; any other action, such as a plain launch,
            // leaves fileUri null and shows nothing.
            if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                fileUri = getIntent().getData();
            } else if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_SEND)) {
                fileUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            }
            if (fileUri != null) {
                String fileName = new File(fileUri.toString()).getName();
                if (fileName.endsWith(".kml") || "application/vnd.google-earth.kml+xml".equals(getIntent().resolveType(this))) {
                    try {
                        readKmlFile(fileUri);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(this, getResources().getString(R.string.not_valid_kmlfile), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Builds a Drive client for the signed-in account with only the drive.file scope, wraps it in
     * a DriveHelper and opens the file picker at once. Both sign-in paths, a remembered account
     * and a fresh sign-in result, end here.
     */
    private void init(GoogleSignInAccount account) {
        //Drive API
        com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential credential =
                com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(
                        this, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        credential.setSelectedAccount(account.getAccount());

        drive =
                new com.google.api.services.drive.Drive.Builder(
                        com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
                        new com.google.api.client.json.gson.GsonFactory(),
                        credential)
                        .setApplicationName(getString(R.string.app_name))
                        .build();

        driveHelper = new DriveHelper(drive);
        startWorkNextStep();
    }

    /**
     * Success handler for a Drive read: the pair holds the file name first and its text second.
     * Unlike files from storage, a picked .kml file is not added to the list but opened in
     * PreviewActivity with its text, name and a type found the same way as in parseFile, with
     * "none" when no shape tag is present. A name not ending in ".kml" or any exception gives the
     * invalid-file toast, and a null text gives the unable-to-open toast.
     */
    private void handleReadFile(androidx.core.util.Pair<String, String> result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressBar.setVisibility(View.GONE);
                String fileName = result.first;
                String fileContent = result.second;
                if (fileName != null && fileName.endsWith(".kml")) {
                    try {
                        if (fileContent != null) {
                            Bundle args = new Bundle();
                            args.putString("fileString", fileContent);
                            args.putString("filename", fileName);
                            String type = "none";
                            if (fileContent.contains("<LineString>")) {
                                type = "distance";
                            } else if (fileContent.contains("<Polygon>")) {
                                type = "area";
                            } else if (fileContent.contains("<Point>")) {
                                type = "point";
                            }
                            args.putString("type", type);
                            Intent intent =
                                    new Intent(ImportKMLActivity.this, PreviewActivity.class);
                            intent.putExtras(args);
                            startActivity(intent);
                            // Returning here and after the next toast keeps the invalid-file toast
                            // at the end for the remaining cases only.
                            return;
                        }
                        Toast.makeText(ImportKMLActivity.this, getString(R.string.unable_to_opne_file_from_picker), Toast.LENGTH_LONG).show();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
                Toast.makeText(ImportKMLActivity.this, getResources().getString(R.string.not_valid_kmlfile), Toast.LENGTH_SHORT)
                        .show();
            }
        });

    }

    /**
     * Failure handler for the Drive read; it hides the progress bar that readFile showed and
     * reports the failure without details.
     */
    private void onFileReadError(Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressBar.setVisibility(View.GONE);
                Toast.makeText(ImportKMLActivity.this, getString(R.string.unable_to_opne_file_from_picker), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Adds a dot marker at each vertex, titled with its index, and from the second vertex on a
     * label at the midpoint of each segment showing that segment's distance, titled "mid_" plus
     * the later index. For an area with at least 3 vertices the closing segment from the last
     * vertex back to the first also gets a label. With 4 area vertices this gives vertex titles 0
     * to 3, labels mid_1 to mid_3, and mid_4 for the segment between vertices 3 and 0. Any
     * exception stops adding markers and is recorded.
     */
    public void addVertexMarkers(SavedMeasure measure) {
        try {
            List<LatLng> latLngList = measure.getPoints();
            for (int i = 0; i < latLngList.size(); i++) {
                MarkerOptions marker = new MarkerOptions();
                marker.position(latLngList.get(i));
                marker.anchor(0.5f, 0.5f);
                marker.title(String.valueOf(i));
                marker.draggable(false);
                marker.icon(AppController.bitmapDescriptorFromResource(this, R.drawable.marker_preview));
                googleMap.addMarker(marker).setInfoWindowAnchor(0.5f, -0.1f);
                if (i >= 1) {
                    LatLng middleLatLng = AppController.midPoint(latLngList.get(i),
                            latLngList.get(i - 1));

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(middleLatLng);
                    // Anchor (0.5, 0.82) puts the point 82% down the label image, horizontally
                    // centered, on the segment's midpoint.
                    markerOptions.anchor(0.5f, 0.82f);
                    markerOptions.title("mid_" + i);
                    markerOptions.draggable(false);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(AppController.createDistanceLabel(this, AppController.getSegmentDistance(
                            activity,
                            latLngList, i - 1, i
                    ))));
                    googleMap.addMarker(markerOptions).setInfoWindowAnchor(0.5f, -0.1f);

                    if (measure.getType().equalsIgnoreCase("area")) {
                        if (latLngList.size() >= 3) {
                            // Inside this check i is always the last index, so the title becomes
                            // mid_(i+1) and the distance runs from vertex 0 to vertex i.
                            if (i == latLngList.size() - 1) {
                                LatLng closingMiddleLatLng = AppController.midPoint(latLngList.get(0),
                                        latLngList.get(latLngList.size() - 1));
                                MarkerOptions closingMarkerOptions = new MarkerOptions();
                                closingMarkerOptions.position(closingMiddleLatLng);
                                closingMarkerOptions.anchor(0.5f, 0.82f);
                                closingMarkerOptions.title(i == latLngList.size() - 1 ? "mid_" + (i + 1) : "mid_" + i);
                                closingMarkerOptions.draggable(false);
                                closingMarkerOptions.icon(i == latLngList.size() - 1 ?
                                        BitmapDescriptorFactory.fromBitmap(AppController.createDistanceLabel(this,
                                                AppController.getSegmentDistance(activity,
                                                        latLngList, 0, i))) :
                                        BitmapDescriptorFactory.fromBitmap(AppController.createDistanceLabel(this,
                                                AppController.getSegmentDistance(activity,
                                                        latLngList, i - 1, i))));
                                googleMap.addMarker(closingMarkerOptions).setInfoWindowAnchor(0.5f, -0.1f);
                            }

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
     * Reads the whole file into one string, keeping its line breaks, and then parses it. A
     * stream that cannot be cast to FileInputStream ends in the outer catch and shows the import
     * error.
     */
    public void readKmlFile(Uri uri) {
        try {
            String content = "";
            try (FileInputStream fin = (FileInputStream) getContentResolver().openInputStream(uri)) {
                DataInputStream dataInputStream = new DataInputStream(fin);
                BufferedReader br = new BufferedReader(new InputStreamReader(dataInputStream));
                String strLine;
                while ((strLine = br.readLine()) != null) {
                    // Each line gets a "\n" after it, so the lines "a" and "b" give "a\nb\n".
                    content = content + strLine + "\n";
                }
                dataInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // uri.getPath() becomes the measure's file path, which delete later uses to find and
            // remove the file.
            parseFile(content, uri.getPath());
        } catch (Exception e) {
            runOnUiThread(this::showImportError);
        }
    }

    /**
     * Draws one measure as the only content of the map, fitted to view, so a snapshot of the map
     * can become its thumbnail. A null measure, which nextMeasureToSnapshot returns when none is
     * left, draws nothing. With no map yet, it only clears isloading so a later call can hand out
     * a measure again.
     */
    public void drawMeasure(SavedMeasure measure) {
        if (googleMap != null) {
            if (measure != null) {
                // The camera first jumps to (0,0). The camera listener below ignores a target of
                // exactly (0,0), so only the following move to the measure, by fitBounds, triggers
                // the snapshot.
                MapUtils.moveCamera(googleMap, new LatLng(0.0, 0.0), 1);
                List<LatLng> mapLatLngList = measure.getPoints();
                if (measure.getType().equalsIgnoreCase("area")) {
                    // Each type clears the map first, so the snapshot holds only this measure and
                    // not the one drawn before it.
                    googleMap.clear();

                    PolygonOptions polygonOptions = new PolygonOptions();
                    polygonOptions.addAll(mapLatLngList);
                    polygonOptions.strokeWidth(7);
                    polygonOptions.strokeColor(AppController.MEASURE_COLOR);
                    // The fill is the measure color at alpha 128 of 255, about half transparent,
                    // while the outline stays opaque.
                    polygonOptions.fillColor(androidx.core.graphics.ColorUtils.setAlphaComponent(AppController.MEASURE_COLOR, 128));
                    googleMap.addPolygon(polygonOptions);

                    addVertexMarkers(measure);
                    MapUtils.fitBounds(googleMap, mapLatLngList, 1, AppController.dpToPx(4));
                } else if (measure.getType().equalsIgnoreCase("distance")) {
                    googleMap.clear();
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.addAll(mapLatLngList);
                    polylineOptions.width(13);
                    polylineOptions.color(AppController.MEASURE_COLOR);
                    googleMap.addPolyline(polylineOptions);
                    addVertexMarkers(measure);
                    MapUtils.fitBounds(googleMap, mapLatLngList, 1, AppController.dpToPx(4));
                } else if (measure.getType().equalsIgnoreCase("point")) {
                    googleMap.clear();
                    MarkerOptions measureMarker = new MarkerOptions();
                    // A point measure uses only its first point and sets no camera listener; it
                    // requests its snapshot directly.
                    measureMarker.position(mapLatLngList.get(0));
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_snap_shot_marker);
                    AppController.tintDrawable(drawable, AppController.MEASURE_COLOR);
                    measureMarker.icon(PreviewFragment.drawableToBitmapDescriptor(drawable));
                    measureMarker.anchor(0.5f, 1.0f);
                    googleMap.addMarker(measureMarker);
                    MapUtils.moveCamera(googleMap, mapLatLngList.get(0), 1);
                    captureMeasureSnapshot(measure);
                }
                if (measure.getType().equalsIgnoreCase("distance") ||
                        measure.getType().equalsIgnoreCase("area")
                ) {
                    // This replaces any earlier listener. It can fire several times for one
                    // measure, so captureMeasureSnapshot may run more than once for it; the null
                    // check there keeps the first bitmap.
                    googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            if (!Objects.equals(cameraPosition.target, new LatLng(0, 0))) {
                                captureMeasureSnapshot(measure);
                            }
                        }
                    });
                }
            }
        } else {
            isloading = false;
        }
    }

    /**
     * Modal error dialog with a single OK button that cannot be dismissed by tapping outside.
     * parseFile and readKmlFile post it to the main thread.
     */
    public final void showImportError() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        ImportKMLActivity.this);
        builder.setMessage(getString(R.string.import_failed_file_may_be_currepted));
        builder.setTitle(getString(R.string.error));
        builder.setCancelable(false);
        builder.setPositiveButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows the loaded interstitial only when more than AD_INTERVAL minus 9.5 s has passed since
     * "ad_last_date". With no stored date the default is the current time, so the elapsed time is
     * about 0. When an ad is shown, leaving the screen waits for its close callback. Otherwise
     * leaveScreen runs at once.
     */
    public void showAdThenLeave() {
        if ((System.currentTimeMillis() - (Long) AppController.getInstance().getPreference("ad_last_date", System.currentTimeMillis()) > MainActivity.AD_INTERVAL - 9500L)) {
            if (AdUtils.isAdShown(this)) {
                if (AdUtils.isFacebookAdNetwork(this) && AppController.isFacebookAdAvailable(this)) {
                    if (facebookInterstitial != null) {
                        if (facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                            // Clearing the flag lets loadAd ask for another ad later, and storing
                            // the time restarts the interval checked above.
                            isRequestingAd = false;
                            AppController.getInstance().setPreference("ad_last_date", System.currentTimeMillis());
                            return;
                        }
                    }
                } else {
                    if (googleInterstitial != null) {
                        if (googleInterstitial.isLoaded()) {
                            googleInterstitial.show();
                            isRequestingAd = false;
                            AppController.getInstance().setPreference("ad_last_date", System.currentTimeMillis());
                            return;
                        }
                    }
                }
            }
        }
        // Reached whenever no ad was shown, including when the interval has not passed or the ad
        // is still loading.
        leaveScreen();
    }

    /**
     * Uses the remembered Google account when there is one and goes straight to init; otherwise it
     * starts the sign-in screen with request code 101, whose result onActivityResult hands to
     * init. Offline, nothing happens. The progress bar shown here is hidden in onActivityResult
     * when sign-in fails or the picker returns.
     */
    protected void signIn() {
        if (ConnectionUtils.isConnected(this)) {
            try {
                binding.progressBar.setVisibility(View.VISIBLE);
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
                if (account != null) {
                    init(account);
                } else {
                    GoogleSignInOptions signInOptions =
                            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail()
                                    .build();
                    googleSignInClient = GoogleSignIn.getClient(this, signInOptions);

                    startActivityForResult(googleSignInClient.getSignInIntent(), 101);
                }
            } catch (Exception e) {
                // Any exception while starting sign-in signs out the client, if one was made, and
                // is recorded.
                signOutGoogle();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Signs out only when a sign-in client was made in signIn and activity is set; the completion
     * callback does nothing.
     */
    public void signOutGoogle() {
        try {
            if (googleSignInClient != null && activity != null) {
                googleSignInClient.signOut()
                        .addOnCompleteListener(activity, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshots the map 2000 ms after the call and stores the bitmap on the scanned measure with
     * the same id, only if it has none yet. It then points measures at scannedMeasures, refreshes
     * the adapter so the thumbnail shows, and 10 ms later clears isloading and draws the next
     * measure without a snapshot. The chain ends when nextMeasureToSnapshot returns null and
     * drawMeasure draws nothing.
     */
    public void captureMeasureSnapshot(SavedMeasure measure) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        // keep the snapshot as the measure's thumbnail, then draw the next measure without one
                        for (SavedMeasure scannedMeasure : scannedMeasures) {
                            if (scannedMeasure.getId() == measure.getId()) {
                                if (scannedMeasure.snapshot == null) {
                                    scannedMeasure.snapshot = bitmap;
                                }
                                break;
                            }
                        }

                        measures = scannedMeasures;
                        adapter.updateMeasures(measures);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // isloading has to be cleared first, or nextMeasureToSnapshot
                                // would return null and the chain would stop here.
                                isloading = false;
                                drawMeasure(nextMeasureToSnapshot());
                            }
                        }, 10);
                    }
                });
            }
        }, 2000);
    }

    /**
     * Shows the no-data text only when the shown list is empty; it is called after each scan
     * finishes.
     */
    public void updateEmptyView() {
        if (measures.size() == 0) {
            binding.noDataText.setVisibility(View.VISIBLE);
        } else {
            binding.noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the two results this screen starts: 101 from Google sign-in and 105 from the Drive
     * file picker. Other codes only reach the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 101:

                if (resultCode != Activity.RESULT_OK) {
                    binding.progressBar.setVisibility(View.GONE);
                    // Sign-in failed
                    Toast.makeText(ImportKMLActivity.this, getString(R.string.failed_to_access_drive), Toast.LENGTH_LONG).show();
                    signOutGoogle();
                    break;
                }

                try {
                    com.google.android.gms.tasks.Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    // Only a finished, successful task gives an account for init; any other
                    // outcome signs out and shows the login failure.
                    if (task.isSuccessful()) {
                        GoogleSignInAccount googleSignInAccount = task.getResult();
                        init(googleSignInAccount);
                    } else {
                        signOutGoogle();
                        Toast.makeText(
                                ImportKMLActivity.this,
                                getString(R.string.failed_to_login),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance()
                            .recordException(e);
                }


                break;
            case 105:

                try {
                    binding.progressBar.setVisibility(View.GONE);
                    // A cancelled picker, or a result without a Uri, only hides the progress bar.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            readFile(uri);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance()
                            .recordException(e);
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * In selection mode, shown by the select-all item being visible, back leaves selection mode:
     * the menu returns to browsing, every scanned measure's state goes to 0, the import button
     * hides and the full list returns. Otherwise it records where to go and asks showAdThenLeave
     * to leave; when this is the task's root activity MainActivity is started, else the screen
     * just finishes.
     */
    @Override
    public void onBackPressed() {
        if (selectAllItem.isVisible()) {
            selectAllItem.setVisible(false);
            selectItem.setVisible(true);
            deleteItem.setVisible(false);
            searchItem.setVisible(true);
            for (SavedMeasure measure : scannedMeasures) {
                measure.setSelectionState(0);
            }
            binding.importButton.setVisibility(View.GONE);
            measures = scannedMeasures;
            adapter.updateMeasures(measures);
        } else {
            pendingAction = isTaskRoot() ? "MainActivity" : "back";
            showAdThenLeave();
        }
    }

    /**
     * Order matters: activity must be set and the layout bound before setupView uses them, and
     * handleIntent runs after setupView so an opened file joins the list the adapter already
     * shows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = ImportKMLActivity.this;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_import_kml);
        setupView(savedInstanceState);
        handleIntent();
        // The interstitial is requested here, early, because showAdThenLeave only shows one that
        // has already loaded.
        loadAd();
        AppController.loadBannerAd(this, AdUtils.getBannerOtherId(activity), binding.adBannerLayout);
    }

    /**
     * Keeps the four menu items for later visibility changes and sends every query change and
     * submit to the adapter's filter. Returning false from the listeners leaves the SearchView's
     * own handling in place.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_drive, menu);
        searchItem = menu.findItem(R.id.action_search);
        deleteItem = menu.findItem(R.id.action_delete);
        selectItem = menu.findItem(R.id.action_select);
        selectAllItem = menu.findItem(R.id.action_select_all);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    /**
     * cancel(true) interrupts the scan thread, and a cancelled AsyncTask does not run
     * onPostExecute. The MapView gets the matching onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanTask.cancel(true);
        binding.mapView.onDestroy();
    }

    /**
     * Drives the selection states the adapter shows: select puts every listed measure in state 1,
     * select all switches them all between 2 and 1, and back or saving resets them to 0. Every
     * item falls through to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_select:
                if (measures.size() > 0) {
                    searchItem.setVisible(false);
                    deleteItem.setVisible(true);
                    selectAllItem.setVisible(true);
                    selectItem.setVisible(false);

                    for (SavedMeasure measure : measures) {
                        measure.setSelectionState(1);
                    }
                    binding.importButton.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.action_select_all:
                // The toggle follows the first item's state: if it is 0 or 1, all become 2; if it
                // is 2, all become 1. With an empty list nothing changes.
                int selectionValue = 2;
                if (measures.size() > 0) {
                    selectionValue = measures.get(0).getSelectionState() == 1 ||
                            measures.get(0).getSelectionState() == 0 ? 2 : 1;
                }
                for (SavedMeasure measure : measures) {
                    measure.setSelectionState(selectionValue);
                }
                adapter.notifyDataSetChanged();
                break;
            // Starts Google sign-in, which ends in the Drive file picker.
            case R.id.action_drive:
                signIn();
                break;
            case R.id.action_delete:
                // The selection is copied when delete is tapped, so the dialog acts on the
                // selection as it was then.
                final List<SavedMeasure> selectedMeasures = new ArrayList<>(adapter.getSelectedMeasures());
                if (selectedMeasures.size() > 0) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(
                                    ImportKMLActivity.this);
                    builder.setTitle(getString(R.string.delete));
                    builder.setMessage(getString(R.string.delete_kml_file));
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Loops over a copy so scannedMeasures can be changed during
                                    // the loop. A measure is removed only if its file existed and
                                    // was deleted. The comparison of paths ignores case.
                                    List<SavedMeasure> tempMeasures = new ArrayList<>(scannedMeasures);
                                    for (SavedMeasure kmlMeasure : selectedMeasures) {
                                        for (SavedMeasure measure : tempMeasures) {
                                            // A measure whose file is already gone, or could not
                                            // be deleted, stays in the list.
                                            if (measure.getFilePath().equalsIgnoreCase(kmlMeasure.getFilePath())) {
                                                if (new File(measure.getFilePath()).exists()) {
                                                    if (new File(measure.getFilePath()).delete()) {
                                                        scannedMeasures.remove(measure);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    measures = scannedMeasures;
                                    adapter.updateMeasures(measures);
                                    adapter.notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton(getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    Toast.makeText(ImportKMLActivity.this, getString(R.string.no_measures_selected), Toast.LENGTH_SHORT).show();
                }

                break;

            // The toolbar's up arrow behaves the same as back, including leaving selection mode.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets the menu to browsing mode each time it is prepared: delete and select all hidden,
     * search shown, the import button hidden, and select offered only when the list has measures.
     * invalidateOptionsMenu after a scan runs this again.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        deleteItem.setVisible(false);
        searchItem.setVisible(true);
        binding.importButton.setVisibility(View.GONE);
        if (measures.size() == 0) {
            selectItem.setVisible(false);
        } else {
            selectItem.setVisible(true);
        }
        selectAllItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Result of the storage request made in setupView with code 123. Only a grant, confirmed by
     * checking the permission again, starts a scan; a denial leaves the list empty and shows a
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int readPermission =
                            androidx.core.content.ContextCompat.checkSelfPermission(
                                    this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (readPermission == PackageManager.PERMISSION_GRANTED) {
                        if (scanTask.getStatus() == AsyncTask.Status.FINISHED || scanTask.getStatus() == AsyncTask.Status.PENDING) {
                            scanTask = new KmlScanTask();
                            scanTask.execute();
                        }
                    }
                } else {
                    Toast.makeText(ImportKMLActivity.this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

    /**
     * On every resume after the first, the thumbnail chain is restarted 3000 ms later if the map
     * is ready and measures exist. While a measure is still in progress, nextMeasureToSnapshot
     * returns null and the call draws nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstResume) {
            if (googleMap != null && scannedMeasures.size() > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawMeasure(nextMeasureToSnapshot());
                    }
                }, 3000);
            }
        } else {
            isFirstResume = false;
        }

    }

    /**
     * Dialog for a new group name and color. Saving needs a non-empty name, a connection and a
     * name not already used, compared without case; it appends the group to the stored "GroupList"
     * JSON and reopens the group picker with the same measures, so the new group can be chosen. No
     * dialog is shown when the Dialog has no window.
     */
    public void showCreateGroupDialog(final List<SavedMeasure> savedMeasures) {
        final Dialog alertDialog = new Dialog(this);
        Window window = alertDialog.getWindow();
        // A one-element array, so ColorPickerCallback can write the chosen color where the save
        // handler reads it; it starts as the measure color.
        int[] colorCode = new int[]{AppController.MEASURE_COLOR};
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setBackgroundDrawableResource(R.drawable.btn_rounded_transparent);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.dialog_group);
            final EditText etFileName = alertDialog.findViewById(R.id.etFileName);
            final TextView tv_title = alertDialog.findViewById(R.id.tv_title);

            TextInputLayout til_filename = alertDialog.findViewById(R.id.til_filename);
            Button btnGroupSave = alertDialog.findViewById(R.id.btnGroupSave);
            Button btnGroupCancel = alertDialog.findViewById(R.id.btnGroupCancel);
            btnGroupCancel.setVisibility(View.GONE);
            final TextView tvGroupColor = alertDialog.findViewById(R.id.tvGroupColor);
            tvGroupColor.setBackgroundColor(colorCode[0]);
            tvGroupColor.setOnClickListener(new ColorPickerOpener(this, colorCode, tvGroupColor));


            btnGroupSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!etFileName.getText().toString().isEmpty()) {
                        if (ConnectionUtils.isConnected(ImportKMLActivity.this)) {
                            List<MeasureGroup> groups = AppController.getGroups(activity);
                            Random random = new Random();
                            // nextInt(900000) plus 100000 gives ids from 100000 to 999999.
                            int groupId = random.nextInt(900000) + 100000;
                            boolean isExist = false;
                            for (MeasureGroup group : groups) {
                                if (group.getName().equalsIgnoreCase(etFileName.getText().toString())) {
                                    isExist = true;
                                    break;
                                }
                            }
                            // On the first group with the same id, one new id is drawn and the
                            // loop stops without checking that id again.
                            for (MeasureGroup group : groups) {
                                if (groupId == group.getId()) {
                                    groupId = random.nextInt(900000) + 100000;
                                    break;
                                }
                            }
                            if (!isExist) {
                                groups.add(new MeasureGroup(etFileName.getText().toString(), groupId, true, true, colorCode[0]));

                            } else {
                                // The dialog stays open with the error on the field.
                                etFileName.setError(getString(R.string.group_name_already_exists));
                                return;
                            }
                            // The whole group list, with the new group last, is written back as
                            // JSON.
                            AppController.getInstance().setPreference("GroupList", new com.google.gson.Gson().toJson(groups));
                            alertDialog.dismiss();
                            showGroupPicker(savedMeasures);
                        }
                    } else {
                        til_filename.setError(getString(R.string.please_enter_group_name));
                    }
                }

            });

            alertDialog.show();
        }
    }

    /**
     * Lists the stored groups plus an "add new group" entry with id -2, added last to a copy so
     * the stored list is unchanged. Tapping the last row opens showCreateGroupDialog, and any
     * other row saves the measures into that group; either way this dialog closes. With 3 stored
     * groups, position 3 creates a group and positions 0 to 2 save.
     */
    public void showGroupPicker(final List<SavedMeasure> savedMeasures) {
        final Dialog alertDialog = new Dialog(this);
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setBackgroundDrawableResource(R.drawable.btn_rounded_transparent);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.dialog_mesure_type);


            ListView lv = alertDialog.findViewById(R.id.listview_dialog_mesuretyp);
            final List<MeasureGroup> groupList = new ArrayList<>(AppController.getGroups(activity));
            groupList.add(new MeasureGroup(getString(R.string.add_new_group), -2, true, true, 0));
            // ArrayAdapter shows each group through its toString().
            ArrayAdapter<MeasureGroup> groupAdapter = new ArrayAdapter<>(
                    ImportKMLActivity.this,
                    android.R.layout.simple_list_item_1,
                    groupList);
            lv.setAdapter(groupAdapter);

            alertDialog.show();

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == groupList.size() - 1) {
                        showCreateGroupDialog(savedMeasures);
                    } else {
                        saveToGroup(savedMeasures, groupList.get(position).getId());
                    }
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Returns the first scanned measure without a snapshot and sets isloading, so one measure is
     * drawn at a time. Returns null while isloading is set, when the list is empty, or when every
     * measure has a snapshot, in which last case isloading is also cleared.
     */
    public SavedMeasure nextMeasureToSnapshot() {

        if (scannedMeasures.size() > 0 && !isloading) {
            for (int i = 0; i < scannedMeasures.size(); i++) {
                File myImage = new File(getExternalCacheDir(), scannedMeasures.get(i).getId() + ".jpg");
                if (scannedMeasures.get(i).snapshot == null) {
                    isloading = true;
                    return scannedMeasures.get(i);
                }
            }
            isloading = false;
            return null;

        } else {
            return null;
        }
    }

    /**
     * Does nothing unless pendingAction holds a target. The value is cleared before leaving so it
     * cannot fire a second time.
     */
    public void leaveScreen() {
        if (pendingAction.equalsIgnoreCase("back")) {
            pendingAction = "";
        } else if (pendingAction.equalsIgnoreCase("MainActivity")) {
            pendingAction = "";
            // From the task root, the main screen is started before this one finishes.
            startActivity(new Intent(this, MainActivity.class));
        } else {
            return;
        }
        finish();
    }

    /**
     * Appends the selected measures to the stored "savedmeasures" list under the given group. Each
     * one gets a new six-digit id, its thumbnail as its picture, and its selection is cleared.
     */
    public void saveToGroup(List<SavedMeasure> savedMeasures, int groupId) {
        binding.progressBar.setVisibility(View.VISIBLE);
        // All stored measures are loaded so new ids can be checked against them and the whole list
        // written back.
        List<SavedMeasure> allMeasures = AppController.getSavedMeasures(activity, "all", false);
        for (SavedMeasure measure : savedMeasures) {
            Random random = new Random();
            int measureId = random.nextInt(900000) + 100000;
            // As with group ids, a clash draws one new id and checking stops.
            for (SavedMeasure savedMeasure : allMeasures) {
                if (measureId == savedMeasure.getId()) {
                    measureId = random.nextInt(900000) + 100000;
                    break;
                }
            }
            // The listed measure objects are changed in place and appended, so the items in the
            // list take the new group, id and cleared state too.
            measure.setGroupId(groupId);
            measure.setSelectionState(0);
            measure.setId(measureId);
            // The list's thumbnail becomes the stored measure's picture, under its new id.
            if (measure.snapshot != null) {
                AppController.saveBitmap(activity, measureId + ".jpg", measure.snapshot);
            }
            allMeasures.add(measure);
        }
        AppController.getInstance().setPreference("savedmeasures", new com.google.gson.Gson().toJson(allMeasures));
        binding.progressBar.setVisibility(View.GONE);
        // The count is made plural by adding "s": 1 gives "1 measure" and 3 gives "3 measures",
        // each followed by the success text.
        Toast.makeText(ImportKMLActivity.this,
                savedMeasures.size() + (savedMeasures.size() > 1 ? " " + getString(R.string.measure) + "s" : " " + getString(R.string.measure)) + getString(R.string.imported_successfullty),
                Toast.LENGTH_SHORT).show();
        // With pendingAction cleared, a later ad close finds no target and does not leave the
        // screen.
        pendingAction = "";
    }

    /**
     * Runs the storage walk off the main thread; doInBackground always returns null, so the result
     * is unused. onPreExecute shows the progress bar, and onPostExecute hides it, updates the
     * empty view and menu, refreshes the list and draws the first measure to start the thumbnail
     * chain.
     */
    class KmlScanTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... voids) {
            callRecursivePath(kmlDirectory);
            return null;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            super.onPostExecute(strings);
            try {
                // onPostExecute already runs on the main thread, so the posted runnable runs right
                // away.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.progressBar.setVisibility(View.GONE);
                        updateEmptyView();
                        if (scannedMeasures.size() > 0) {
                            // The menu may not be built yet when a quick scan ends; preparing it
                            // offers select now that there are measures.
                            invalidateOptionsMenu();
                            if (googleMap != null) {
                                // The first measure is drawn directly rather than through
                                // nextMeasureToSnapshot, so isloading stays false while it is
                                // drawn.
                                drawMeasure(scannedMeasures.get(0));
                            }
                            adapter.notifyDataSetChanged();
                            binding.kmlList.scrollToPosition(0);

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(
                        e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
