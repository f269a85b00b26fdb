/*
 * Shows one measurement in a single-tab preview, taken either from a Gson-encoded measure in the
 * intent or from a KML file opened or shared into the app, and shows an interstitial ad on the way
 * out. onCreate loads a banner, fills the measure from the intent, builds the pager around a
 * PreviewFragment, then prepares an interstitial. KML text is read line by line, classified by the
 * geometry tag it contains, split into points and turned into a SavedMeasure with area, distance
 * or coordinate text. Back and Up store a pendingAction, and showAdThenLeave either shows a loaded
 * ad, whose close callback calls leaveScreen, or calls leaveScreen at once.
 */
package com.renveren.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.renveren.R;
import com.renveren.adapter.MeasurePagerAdapter;
import com.renveren.binding.MeasurePreviewBindingBase;
import com.renveren.fragment.PreviewFragment;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AdUtils;
import com.renveren.utils.AppController;
import com.renveren.utils.KmlParser;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PreviewActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    MeasurePreviewBindingBase binding;
    SavedMeasure measure;
    PreviewFragment fragment;
    MeasurePagerAdapter pagerAdapter;
    //ad
    private com.google.android.gms.ads.InterstitialAd googleInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * True from the moment an interstitial is created until it is shown, so prepareInterstitialAd
     * builds at most one pending ad.
     */
    private boolean adRequested = false;


    /**
     * Read by leaveScreen: "back" finishes, "ImportKMLActivity" opens MainActivity and then
     * finishes, and any other value, including the empty default, does nothing.
     */
    private String pendingAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = androidx.databinding.DataBindingUtil.setContentView(this, R.layout.activity_preview);

        AppController.loadBannerAd(this, AdUtils.getBannerOtherId(this),binding.adBannerLayout);
        // Must run before setupUi, which hands the measure to the PreviewFragment constructor;
        // because parsing happens while fragment is still null, parseKml skips its setMeasure
        // branch here.
        handleIntent();

        setupUi();
        prepareInterstitialAd();
    }

    /**
     * The savedMeasure extra wins over the intent action; with neither, the measure stays null.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri file = null;
            if (intent.hasExtra("savedMeasure")) {
                measure = new Gson().fromJson(intent.getStringExtra("savedMeasure"), SavedMeasure.class);
            } else if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                file = getIntent().getData();
            } else if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_SEND)) {
                // A shared file arrives in EXTRA_STREAM rather than in the intent data.
                file = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            }
            if (file != null) {
                try {
                    readKmlFile(file);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(this, getResources().getString(R.string.not_valid_kmlfile), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    private void loadFacebookInterstitial() {
        // The listener is attached through the load config; only dismissal acts, calling
        // leaveScreen so the stored back action runs after the ad closes.
        com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = facebookInterstitial.buildLoadAdConfig();
        loadAdConfig.withAdListener(new AbstractAdListener() {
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
        });
        facebookInterstitial.loadAd(loadAdConfig.build());
    }

    private void loadGoogleInterstitial() {
        // Only onAdClosed acts, running the stored back action through leaveScreen once the ad is
        // gone.
        googleInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        googleInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                leaveScreen();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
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

    private void parseKml(String kmlString) {
        // An empty or null string, and a parse failure below, get the error dialog.
        if (kmlString != null && kmlString.length() > 0) {
            try {
                SavedMeasure savedMeasure = new SavedMeasure();
                // The checks run in this order, so text holding both a LineString and a Polygon
                // becomes a distance.
                if (kmlString.contains("<LineString>")) {
                    savedMeasure.setType("distance");
                } else if (kmlString.contains("<Polygon>")) {
                    savedMeasure.setType("area");
                } else if (kmlString.contains("<Point>")) {
                    savedMeasure.setType("point");
                }
                // With none of the three tags the type stays null, nothing is built, no error
                // dialog appears and the current measure is kept.
                if (savedMeasure.getType() != null) {
                    List<String> coordinates = new ArrayList<>();
                    KmlParser parser = new KmlParser();
                    Document doc = parser.parse(kmlString);
                    NodeList nl = parser.getDocuments(doc);
                    // Elements named "Document" are read, or the kml root when a placemark stands
                    // without one. One coordinates value is taken from each, and a later
                    // Document's name or description overwrites an earlier one's.
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element e = (Element) nl.item(i);
                        String coords = parser.getValue(e, "coordinates");
                        coordinates.add(coords);
                        if (!AppController.isEmpty(parser.getValue(e, "name"))) {
                            savedMeasure.setName((parser.getValue(e, "name")));
                        }
                        String description = parser.getValue(e, "description");
                        if (!AppController.isEmpty(description)) {
                            savedMeasure.setDescription(description);
                        }
                    }
                    List<LatLng> points = new ArrayList<>();
                    if (coordinates.size() > 0) {
                        for (int i = 0; i < coordinates.size(); i++) {
                            // Each "coordinates" value is cut into points at the whitespace between
                            // its "lon,lat[,alt]" tuples.
                            List<String> tuples = Arrays.asList(coordinates.get(i).trim().split("\\s+"));
                            for (int j = 0; j < tuples.size(); j++) {
                                List<String> tuple = Arrays.asList(tuples.get(j).split(","));
                                // KML writes longitude first, so index 1 is the latitude and index
                                // 0 the longitude. A fragment without a comma throws here, and the
                                // outer catch drops the whole import with the error dialog.
                                double lat = Double.parseDouble(tuple.get(1));
                                double lon = Double.parseDouble(tuple.get(0));
                                points.add(new LatLng(lat, lon));
                            }
                        }
                    }
                    savedMeasure.setPoints(points);
                    // nextInt(900000) returns 0 to 899999, so the id lands between 100000 and
                    // 999999 inclusive.
                    savedMeasure.setId((new Random().nextInt((999999 - 100000) + 1) + 100000));
                    // Both units come from stored preferences with 0 as the default and are cast
                    // to Integer.
                    savedMeasure.setAreaUnit((Integer) AppController.getInstance().getPreference("MeasurementTypeArea", 0));
                    savedMeasure.setDistanceUnit((Integer) AppController.getInstance().getPreference("MeasurementTypeDistance", 0));
                    if (savedMeasure.getType().equalsIgnoreCase("area")) {
                        String area = AppController.getAreaText(this
                                , points, savedMeasure.getAreaUnit());
                        savedMeasure.setMeasureValue(area);
                        // The perimeter uses getDistanceText with true, where the line case below
                        // passes false.
                        String perimeter = AppController.getDistanceText(this, true,
                                points, savedMeasure.getDistanceUnit());
                        savedMeasure.setPerimeter(perimeter);
                    } else if (savedMeasure.getType().equalsIgnoreCase("distance")) {
                        // The distance is computed with the distance-unit preference, like the
                        // perimeter above.
                        String distance = AppController.getDistanceText(this, false,
                                points, savedMeasure.getDistanceUnit());
                        savedMeasure.setMeasureValue(distance);
                    } else {
                        // Only the first point is shown, with 8 decimals; an empty point list
                        // leaves the measure value unset.
                        if (points.size() > 0) {
                            String latLong = "Lat/long: " + AppController.formatDecimal(points.get(0).latitude, 8) + ",";
                            latLong += AppController.formatDecimal(points.get(0).longitude, 8);
                            savedMeasure.setMeasureValue(latLong);
                        }
                    }
                    // An imported measure goes into group 0 under the no-group name.
                    savedMeasure.setGroupId(0);
                    savedMeasure.setGroupName(this.getString(R.string.no_group));
                    // The raw KML is kept on the measure along with the parsed points.
                    savedMeasure.setFileString(kmlString);
                    savedMeasure.setGroupColor(AppController.MEASURE_COLOR);
                    measure = savedMeasure;
                    // Null while called from onCreate; only a fragment that already exists is
                    // updated here.
                    if (fragment != null) {
                        fragment.setMeasure(measure);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                //Invalid file
                showImportError();
            }
        } else {
            showImportError();
        }
    }


    private void prepareInterstitialAd() {
        // The adRequested flag keeps a second ad from being created while one is already pending.
        if (AdUtils.isAdShown(this) && !adRequested) {
            // Set before loading starts, so a repeated call made while this ad is still pending
            // does nothing.
            adRequested = true;
            Runnable runnable;
            if (AdUtils.isFacebookAdNetwork(this) && AppController.isFacebookAdAvailable(this)) {
                // The Facebook placement id is read from a stored preference whose default is the
                // empty string.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(this, (String) AppController.getInstance().getPreference("fb_intiristial_other", ""));
                runnable = this::loadFacebookInterstitial;
            } else {
                googleInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
                googleInterstitial.setAdUnitId(AdUtils.getInterstitialOtherId(this));
                runnable = this::loadGoogleInterstitial;
            }
            // Called from the UI thread, runOnUiThread runs the load at once.
            runOnUiThread(runnable);
        }
    }

    /**
     * The pager holds a single page, the preview fragment, under one title.
     */
    private void setupTabs(ViewPager viewPager) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment);
        titles.add(getString(R.string.preview));


        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new MeasurePagerAdapter(getSupportFragmentManager(), titles, this, fragments);
        viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        // The indicator is 3 dp converted to pixels; at a density of 2.0 that is 6 px.
        binding.tabLayout.setSelectedTabIndicatorHeight((int) (3 * getResources().getDisplayMetrics().density));
        binding.tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    public void setupUi() {

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        // The measure may still be null here if the intent carried nothing usable or parsing
        // failed.
        fragment = new PreviewFragment(measure);
        setupTabs(binding.viewPager);

    }

    /**
     * Runs after an ad closes or directly from showAdThenLeave, and clears pendingAction before
     * finishing so it is not handled twice.
     */
    public void leaveScreen() {
        if (pendingAction.equalsIgnoreCase("back")) {
            pendingAction = "";
        } else if (pendingAction.equalsIgnoreCase("ImportKMLActivity")) {
            pendingAction = "";
            // When this screen is the task root, it was opened straight from a file, so
            // MainActivity is started and the user does not fall out of the app.
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // With no stored action, for example when an ad closes without a back press, the
            // screen stays open.
            return;
        }


        finish();
    }

    @Override
    public void onBackPressed() {
        // The choice of action is made here and only carried out in leaveScreen, possibly after an
        // ad.
        if (isTaskRoot()) {
            pendingAction = "ImportKMLActivity";
        } else {
            pendingAction = "back";
        }
        showAdThenLeave();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up follows the same ad-then-leave path as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void readKmlFile(Uri kmlUri) {

        try {
            String kmlString = "";
            if (kmlUri != null) {

                // A stream that is not a FileInputStream throws ClassCastException, which the
                // outer catch turns into the error dialog; the try block closes the stream.
                try (FileInputStream fstream = (FileInputStream) getContentResolver().openInputStream(kmlUri)) {
                    DataInputStream in = new DataInputStream(fstream);
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
                    String strLine;
                    while ((strLine = br.readLine()) != null) {
                        // Line breaks are kept, as they may separate coordinate tuples.
                        kmlString += strLine + "\n";
                    }
                    in.close();
                } catch (IOException e) {
                    // After a read error, whatever text was gathered so far is still parsed, and
                    // an empty result shows the error dialog.
                    e.printStackTrace();
                }

                parseKml(kmlString);
            } else {
                Toast.makeText(this,
                        getString(R.string.not_valid_kmlfile), Toast.LENGTH_LONG)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showImportError();
        }
    }


    /**
     * The dialog cannot be cancelled by the back key or an outside tap; OK only dismisses it, and
     * the screen stays open.
     */
    public final void showImportError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.import_failed_file_may_be_currepted));
        builder.setTitle(

                getString(R.string.error));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Called for both back and Up: it shows a loaded interstitial if the interval has passed, and
     * otherwise leaves at once.
     */
    public void showAdThenLeave() {
        // An ad is only offered once more than (AD_INTERVAL - 9500) ms have passed since the
        // last one shown. If no timestamp is stored yet, the default is "now", so the elapsed time
        // is about 0 and no ad is shown.
        if ((System.currentTimeMillis() - (Long) AppController.getInstance().getPreference("ad_last_date", System.currentTimeMillis()) > (MainActivity.AD_INTERVAL - 9500L)) && AdUtils.isAdShown(this)) {
            // If the Facebook network is chosen but its ad is not loaded, no Google ad is tried
            // and the method falls through to leaveScreen.
            if (AdUtils.isFacebookAdNetwork(this) && AppController.isFacebookAdAvailable(this)) {
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                    // Clearing the flag lets a later prepareInterstitialAd call build and load a
                    // fresh ad. The screen itself is left from the ad's dismiss callback, not from
                    // here.
                    adRequested = false;
                    // Storing the time makes the next ad wait a full interval from now.
                    AppController.getInstance().setPreference("ad_last_date", System.currentTimeMillis());
                    return;
                }
            } else if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                // Same steps as the Facebook branch: show, clear the flag, store the time, and let
                // onAdClosed leave the screen.
                googleInterstitial.show();
                adRequested = false;
                AppController.getInstance().setPreference("ad_last_date", System.currentTimeMillis());
                return;
            }
        }

        // Reached whenever no ad was shown, so the stored action runs right away.
        leaveScreen();
    }
}
