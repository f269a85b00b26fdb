/*
 * Runs a one-time onboarding pager of three image slides, with titles and descriptions read from
 * string arrays. updateButtons keeps the previous and next buttons in step with the current page
 * on every selection. Next on the last slide, or skip, clears the first-time flag, opens
 * MainActivity and finishes this screen.
 */
package com.renveren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.renveren.R;
import com.renveren.adapter.WelcomeSliderAdapter;
import com.renveren.binding.OnboardingBaseBinding;
import com.renveren.utils.AdUtils;

import java.util.ArrayList;
import java.util.Arrays;

/** The slides a first-time user sees once before the measure screen. */
public class WelcomeActivity extends AppCompatActivity {

    OnboardingBaseBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome_screen);
        // The next button tests against this list's size, while updateButtons counts the adapter's
        // pages.
        ArrayList<Integer> images = new ArrayList<>(Arrays.asList(R.drawable.slide_measure, R.drawable.slide_save, R.drawable.slide_import));
        WelcomeSliderAdapter adapter = new WelcomeSliderAdapter(this, images,
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.welcome_titles))),
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.welcome_descriptions))));
        binding.viewPagerMain.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPagerMain);
        binding.viewPagerMain.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButtons();
            }
        });
        // updateButtons hides this button on the first page, so a step back starts from page 1 or
        // later.
        binding.previousButton.setOnClickListener(v -> binding.viewPagerMain.setCurrentItem(binding.viewPagerMain.getCurrentItem() - 1));
        binding.nextButton.setOnClickListener(v -> {
            int next = binding.viewPagerMain.getCurrentItem() + 1;
            // On slide 2, the last of 0 to 2, next is 3, which fails this test and finishes
            // instead.
            if (next < images.size()) {
                binding.viewPagerMain.setCurrentItem(next);
            } else {
                finishWelcome();
            }
        });
        binding.skipText.setOnClickListener(v -> finishWelcome());
        // Called once here because onPageSelected does not fire for the starting page.
        updateButtons();
    }

    private void updateButtons() {
        int position = binding.viewPagerMain.getCurrentItem();
        binding.previousButton.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        boolean last = position == binding.viewPagerMain.getAdapter().getCount() - 1;
        binding.nextButton.setText(last ? R.string.get_started : R.string.next);
    }

    private void finishWelcome() {
        // finish then removes this screen from the back stack, so back from MainActivity does not
        // return here.
        AdUtils.setFirstTimeUser(this, false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
