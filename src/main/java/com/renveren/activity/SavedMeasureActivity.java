/*
 * Shows saved measures in a tabbed pager, one SavedMeasuresFragment per entry of TYPES, with a
 * banner and, when ads are enabled, an interstitial preloaded for exit. Pages that register as
 * ListRefresher get the back key first. When the current page has not registered, pendingAction
 * becomes "back" and maybeShowAd either shows the loaded ad, whose close calls leave, or calls
 * leave at once. leave finishes the screen only while pendingAction is "back".
 */
package com.renveren.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renveren.R;
import com.renveren.adapter.MeasurePagerAdapter;
import com.renveren.binding.SavedMeasureBaseBinding;
import com.renveren.fragment.SavedMeasuresFragment;
import com.renveren.utils.AdUtils;
import com.renveren.utils.AppController;
import com.renveren.utils.ListRefresher;

import java.util.ArrayList;
import java.util.List;

/** The saved measures, one tab per measure type. */
public class SavedMeasureActivity extends AppCompatActivity {

    /**
     * The order here is the tab order; each entry becomes a capitalized title and the type given
     * to its fragment, so "area" makes the tab "Area".
     */
    private static final String[] TYPES = {"area", "distance", "point"};

    SavedMeasureBaseBinding binding;
    MeasurePagerAdapter pagerAdapter;
    /** Where to go once the exit ad is gone: "back" leaves the screen. */
    public String pendingAction = "";
    private final List<ListRefresher> pages = new ArrayList<>();
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_saved_measure);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        AppController.loadBannerAd(this, AdUtils.getBannerOtherId(this), binding.rlAdBanner);
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (String type : TYPES) {
            titles.add(AppController.capitalize(type));
            fragments.add(new SavedMeasuresFragment(type));
        }
        pagerAdapter = new MeasurePagerAdapter(getSupportFragmentManager(), titles, this, fragments);
        // A limit equal to the page count, three here, keeps every page's view alive while
        // switching tabs.
        binding.viewPager.setOffscreenPageLimit(TYPES.length);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Without ads, interstitialAd stays null and maybeShowAd leaves directly.
        if (AdUtils.isAdShown(this)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AdUtils.getInterstitialOtherId(this));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    leave();
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /** A page registers when its list is set up, so the back key can reach it. */
    public void registerPage(ListRefresher page) {
        // The contains check keeps a page that registers again from being listed twice.
        if (!pages.contains(page)) {
            pages.add(page);
        }
    }

    /** Shows the exit ad when one is loaded and leaves when it closes; otherwise leaves now. */
    public void maybeShowAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            leave();
        }
    }

    private void leave() {
        // Acts only on a pending "back" and clears it before finishing, so a later ad close or
        // call does nothing.
        if ("back".equalsIgnoreCase(pendingAction)) {
            pendingAction = "";
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // getItem returns the same fragment instance built in onCreate, so the contains check
        // matches only when that instance registered itself; otherwise the screen starts to exit.
        Fragment shown = pagerAdapter.getItem(binding.viewPager.getCurrentItem());
        if (pages.contains(shown)) {
            ((ListRefresher) shown).handleBackPress();
        } else {
            pendingAction = "back";
            maybeShowAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same back handling, including the page's own
        // back step.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
