/*
 * Shows one measure type's saved measures in a filterable list, with toolbar actions for search,
 * multi-select, share, delete and a group-visibility dialog. It inflates its binding in onCreate;
 * onViewCreated then registers with the host SavedMeasureActivity, attaches the adapter and starts
 * a background load. onResume rereads the measures and rebuilds the group list behind an "All"
 * row. Selection is kept on each SavedMeasure: state 0 outside selection mode, 1 on entering it,
 * and select-all flips every item between 1 and 2. Measures and groups are saved as JSON through
 * AppController preferences under "savedmeasures" and "GroupList".
 */
package com.renveren.fragment;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renveren.R;
import com.renveren.activity.SavedMeasureActivity;
import com.renveren.adapter.MeasureGroupAdapter;
import com.renveren.adapter.SavedMeasureAdapter;
import com.renveren.binding.SavedItemBindingBase;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AppController;
import com.renveren.utils.ListRefresher;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SavedMeasuresFragment extends Fragment implements ListRefresher {


    /**
     * The list last handed to the adapter; the load task, onResume and delete each replace it with
     * a fresh read rather than editing it in place.
     */
    public List<SavedMeasure> measures = new ArrayList<>();
    public SavedMeasureAdapter adapter;
    LinearLayoutManager layoutManager;
    public SavedItemBindingBase binding;
    /**
     * Assigned in onViewCreated just before setupRecyclerView passes it to the adapter, so that
     * order must be kept or the adapter receives null.
     */
    SavedMeasuresFragment owner;
    List<SavedMeasure> allMeasures;
    /**
     * After onResume, index 0 holds the synthetic "All" row and the stored groups follow; the
     * group dialog relies on that position.
     */
    List<MeasureGroup> measureGroups = new ArrayList<>();
    MenuItem groupItem,searchItem,shareItem,deleteItem,selectItem,selectAllItem;
    /**
     * Set by the constructor or restored in onCreate, and used as the type filter in every
     * getSavedMeasures call here.
     */
    String measureType;
    Context context;

    private SearchView searchView;

    public SavedMeasuresFragment() { }

    public SavedMeasuresFragment(String measureType) {
        this.measureType = measureType;
    }

    private void setupRecyclerView(Bundle savedInstanceState) {

        // The cast assumes the host is a SavedMeasureActivity; any other host throws
        // ClassCastException.
        if(getActivity()!=null) ((SavedMeasureActivity)getActivity()).registerPage(this);

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter starts with whatever measures holds, which is empty on a first start, and
        // gets the loaded list once LoadMeasuresTask finishes.
        adapter = new SavedMeasureAdapter(getActivity(),measures, measureType, owner);
        binding.itemList.setAdapter(adapter);
        binding.itemList.setLayoutManager(layoutManager);
        binding.itemList.setNestedScrollingEnabled(false);


        new LoadMeasuresTask().execute();
    }

    private void showGroupDialog() {
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        if (window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setBackgroundDrawableResource(R.drawable.btn_rounded_transparent);
        }
        // Dialog requires window features to be requested before setContentView adds content, so
        // this call has to stay above it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mesure_type);
        ListView groupList = dialog.findViewById(R.id.listview_dialog_mesuretyp);
        TextView title = dialog.findViewById(R.id.tvTitle);
        Button btnGroupSave = dialog.findViewById(R.id.btnGroupSave);
        btnGroupSave.setVisibility(View.VISIBLE);
        title.setText(context.getString(R.string.choose_group));

        // This local adapter shadows the field; the row click listener below refreshes this one,
        // not the measure list.
        MeasureGroupAdapter adapter = new MeasureGroupAdapter(context,measureGroups);
        adapter.notifyDataSetChanged();
        groupList.setAdapter(adapter);
        dialog.show();

        btnGroupSave.setOnClickListener(v -> {
            // Copies the groups and drops index 0, the "All" row, so only real groups are stored;
            // for [All, A, B] the JSON holds [A, B]. remove(0) needs the list to be non-empty,
            // which holds once onResume has added the "All" row.
            List<MeasureGroup> storedGroups = new ArrayList<>(measureGroups);
            storedGroups.remove(0);
            AppController.getInstance().setPreference("GroupList",
                    new Gson().toJson(storedGroups));
            // Reuses onResume to reread the measures and rebuild the groups from the preference
            // just written.
            onResume();
            dialog.dismiss();
        });

        // toggle a group; the first row toggles all groups
        groupList.setOnItemClickListener((adapterView, view, position, id) -> {

            ImageView icon = view.findViewById(R.id.imgDialog_mesureType);

            // Flips the tapped row's visibility; tapping row 0 applies the new value to every row,
            // including itself.
            if(measureGroups.get(position).isVisible()){

                if(position==0)
                    for (MeasureGroup group:measureGroups ) group.setVisible(false);
                else measureGroups.get(position).setVisible(false);

            }else{

                if(position==0)
                    for (MeasureGroup group:measureGroups ) group.setVisible(true);
                else measureGroups.get(position).setVisible(true);

            }


            // Recomputes the "All" row: the loop skips index 0 and stops at the first hidden
            // group. For [All, A shown, B hidden] it sets All hidden; with no real groups it stays
            // true, so All is shown.
            boolean isAllSelected=true;
            int index = 0;
            for (MeasureGroup group:measureGroups ) {

                if(index==0) {
                    index++;
                    continue;
                }

                if(!group.isVisible()){
                    isAllSelected=false;
                    break;
                }
                index++;
            }

            if(isAllSelected)
                measureGroups.get(0).setVisible(true);
            else
                measureGroups.get(0).setVisible(false);

            adapter.notifyDataSetChanged();
        });
    }

    public void setEmptyState(boolean hasData) {
        // hasData true hides the no-measures text; false shows it.
        binding.noMeasuresText.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    /* helper class to load measurement in the background */
    class LoadMeasuresTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String[] doInBackground(Void... voids) {
            // Both fields are written on the background thread and read later on the main thread
            // in onPostExecute; the returned result is null and not used.
            measures = AppController.getSavedMeasures(context, measureType,true);
            allMeasures = AppController.getSavedMeasures(context, measureType,true);
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            try {
                // getActivity() returns null once the fragment is detached, so the list update is
                // skipped in that case.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // An empty load leaves the adapter holding its previous list, and the
                        // empty state is judged from adapter.measures, not from the fresh read.
                        if(measures.size()>0){
                            adapter.updateMeasures(measures);
                        }
                        setEmptyState(adapter.measures.size() > 0);

                    });
                }
            }catch(Exception e){
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }


        }
    }

    public void handleBackPress(){
        // A visible select-all item means selection mode is on, so back leaves that mode by
        // restoring the toolbar and resetting every measure to state 0. Otherwise the activity
        // handles back, with pendingAction set to "back" before maybeShowAd.
        if(selectAllItem!=null&&selectAllItem.isVisible()){
            selectAllItem.setVisible(false);
            selectItem.setVisible(true);
            shareItem.setVisible(false);
            deleteItem.setVisible(false);
            searchItem.setVisible(true);
            for (SavedMeasure measure: measures) measure.setSelectionState(0);
            adapter.updateMeasures(measures);
        }
        else {
            if(getActivity()!=null){
                ((SavedMeasureActivity)getActivity()).pendingAction = "back";
                ((SavedMeasureActivity)getActivity()).maybeShowAd();
            }
        }
    }

    /* Android lifecycle methods */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // A page that the system recreates through the empty constructor takes its type back.
        if (savedInstanceState != null) measureType = savedInstanceState.getString("measureType");
        // Inflated with no parent and kept on the fragment, so onCreateView returns this same root
        // and onViewCreated can use binding right away.
        binding =  DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.fragment_saved_item, null, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("measureType", measureType);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if(getActivity()!=null) getActivity().getMenuInflater().inflate(R.menu.menu_saved_measure, menu);
        groupItem = menu.findItem(R.id.action_group);
        searchItem = menu.findItem(R.id.action_search);
        shareItem = menu.findItem(R.id.action_share);
        deleteItem = menu.findItem(R.id.action_delete);
        selectItem = menu.findItem(R.id.action_select);
        // All six items are kept as fields, because the action handlers, back handling and
        // onResume toggle them to switch between normal and selection mode.
        selectAllItem = menu.findItem(R.id.action_select_all);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setMaxWidth( Integer.MAX_VALUE );

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                adapter.getFilter().filter(query);
                // Returning false lets SearchView also run its default handling for the submitted
                // query.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                adapter.getFilter().filter(query);
                return false;
            }
        });

        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(v -> {
            //Find EditText view
            EditText searchText = searchView.findViewById(R.id.search_src_text);
            //Clear the text from EditText view
            searchText.setText("");
            //Clear query
            searchView.setQuery("", false);
            //Collapse the action view
            searchView.onActionViewCollapsed();
            // reload the unfiltered list
            adapter.measures = AppController.getSavedMeasures(context, measureType,true);
            // Only the adapter's list is reloaded here; the fragment's measures field is not
            // replaced, so select and delete still act on the list from the last load.
            adapter.notifyDataSetChanged();
            setEmptyState(adapter.measures.size() > 0);
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_select:
                searchItem.setVisible(false);
                deleteItem.setVisible(true);
                shareItem.setVisible(true);
                selectAllItem.setVisible(true);
                selectItem.setVisible(false);
                for (SavedMeasure measure: measures) measure.setSelectionState(1);
                adapter.updateMeasures(measures);
                break;

            case R.id.action_select_all:
                // Defaults to 2; if the first measure is in state 0 or 1 everything goes to 2,
                // otherwise everything goes back to 1. For example, a first item in state 2 sends
                // all items to 1. An empty list changes nothing.
                int selectionState = 2;
                if(measures.size()>0) selectionState = measures.get(0).getSelectionState()==1 || measures.get(0).getSelectionState()==0 ? 2:1;
                for (SavedMeasure measure: measures) measure.setSelectionState(selectionState);
                adapter.updateMeasures(measures);
                break;

            case R.id.action_share:
                AppController.shareMeasures(context, adapter.getSelectedMeasures(), measureType);

                break;

            case R.id.action_delete:
                // Copies the selection when the action is tapped, so later adapter updates do not
                // change which measures the dialog deletes.
                List<SavedMeasure> selectedMeasures = new ArrayList<>(adapter.getSelectedMeasures());
                if(selectedMeasures.size()>0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getString(R.string.you_want_to_delete));
                    builder.setCancelable(false);

                    builder.setPositiveButton(context.getString(R.string.yes), (dialog, id) -> {

                        // Reads every stored measure (type "all") so the deletion is applied to
                        // the full saved list, not only this type. Each selected measure removes
                        // the first stored entry with the same id; the break is needed because
                        // removing from a list while iterating it with for-each would otherwise
                        // throw ConcurrentModificationException on the next step.
                        List<SavedMeasure> measureList = new ArrayList<>(AppController.getSavedMeasures(context, "all",false));

                        for (SavedMeasure measure: selectedMeasures) {
                            for (SavedMeasure storedMeasure: measureList) {
                                if(storedMeasure.getId()==measure.getId()){
                                    measureList.remove(storedMeasure);
                                    break;
                                }
                            }
                        }
                        AppController.getInstance().setPreference("savedmeasures",
                                new Gson().toJson(measureList));

                        // Rereads this type from the just-written store so the list and the empty
                        // state match what was saved.
                        measures = AppController.getSavedMeasures(context, measureType,true);
                        adapter.updateMeasures(measures);
                        setEmptyState(measures.size() > 0);

                        dialog.dismiss();
                    });
                    builder.setNegativeButton(context.getString(R.string.no), (dialog, id) -> dialog.cancel());
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }else Toast.makeText(context,context.getString(R.string.no_measures_selected), Toast.LENGTH_SHORT).show();
                break;

            case R.id.action_group:
                showGroupDialog();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        owner = this;
        setupRecyclerView(savedInstanceState);
        // activating menu item on toolbar
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(adapter!=null) {
            // A visible delete item means selection mode is on; resuming leaves that mode before
            // reloading. Afterwards measures and allMeasures refer to the same list object.
            if(deleteItem!=null&&deleteItem.isVisible()){
                deleteItem.setVisible(false);
                searchItem.setVisible(true);
                selectItem.setVisible(true);
                selectAllItem.setVisible(false);
            }
            measures = AppController.getSavedMeasures(context, measureType,true);
            allMeasures = measures;

            adapter.updateMeasures(measures);
            setEmptyState(adapter.measures.size() > 0);
        }

        // Rebuilds the groups with an "All" row (id -1) first, then the stored groups. The loop
        // also checks the "All" row itself, which starts visible, so it is hidden as soon as any
        // stored group is hidden: [All, A shown, B hidden] leaves All hidden.
        if(measureGroups!=null){
            measureGroups.clear();
            measureGroups.add(new MeasureGroup("All", -1, true, true, AppController.MEASURE_COLOR));
            measureGroups.addAll(AppController.getGroups(context));
            // the "All" row is only selected when every group is selected
            for (MeasureGroup group: measureGroups) {
                if(!group.isVisible()){
                    measureGroups.get(0).setVisible(false);
                    break;
                }
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Resets only delete, select and select-all to normal mode; the share and search items
        // keep whatever visibility they had.
        deleteItem.setVisible(false);
        selectItem.setVisible(true);
        selectAllItem.setVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
