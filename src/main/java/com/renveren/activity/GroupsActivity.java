/*
 * Lists the stored groups in a RecyclerView under a toolbar with an up arrow and a banner ad. A
 * swipe-to-refresh gesture reloads the groups from storage, and the toolbar's search box filters
 * the adapter on every keystroke. The empty-state text follows the adapter's row count after
 * creation and after each reload.
 */
package com.renveren.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renveren.R;
import com.renveren.adapter.GroupsAdapter;
import com.renveren.binding.GroupsBindingBase;
import com.renveren.utils.AdUtils;
import com.renveren.utils.AppController;

/** The stored groups: search, rename, recolour, hide or show, and delete. */
public class GroupsActivity extends AppCompatActivity {

    GroupsBindingBase binding;
    GroupsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_groups);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        AppController.loadBannerAd(this, AdUtils.getBannerOtherId(this), binding.adBannerLayout);
        // The adapter starts with the groups stored when the screen opens; later changes show only
        // after a swipe refresh.
        adapter = new GroupsAdapter(this, AppController.getGroups(this));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.swipeRefreshLayout.setOnRefreshListener(() -> {
            // The whole list is replaced and the adapter notified before the empty check, so the
            // count it reads is the new one; setRefreshing(false) then stops the spinner.
            adapter.groups = AppController.getGroups(this);
            adapter.notifyDataSetChanged();
            updateEmptyView();
            binding.swipeRefreshLayout.setRefreshing(false);
        });
        updateEmptyView();
    }

    public void updateEmptyView() {
        // Reads the adapter's current count, so it reflects any list change made before the call.
        binding.noGroupText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_groups, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change both run the same filter, so results follow typing
                // without a submit.
                adapter.getFilter().filter(query);
                // Returning false lets the SearchView carry out its own default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                adapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow just closes this screen, returning to whichever screen opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
