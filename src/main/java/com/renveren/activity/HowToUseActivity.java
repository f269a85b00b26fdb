/*
 * Shows the how-to-use text screen through its view binding, with a toolbar whose up arrow closes
 * the screen.
 */
package com.renveren.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.renveren.binding.HowToUseBindingBase;

/** The steps of measuring, as text. */
public class HowToUseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated through the binding and its root set as content, so binding.toolbar
        // is the toolbar actually on screen.
        HowToUseBindingBase binding = HowToUseBindingBase.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must come before getSupportActionBar, which returns null until a toolbar is set.
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing returns to whichever screen started this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
