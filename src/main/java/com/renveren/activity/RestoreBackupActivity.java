/*
 * Lists the JSON backup files found in a fixed folder on external storage, lets the user search,
 * select and delete them, and restores one backup. The backup can come from an incoming VIEW or
 * SEND intent, or from a file picked through Drive after Google sign-in. A restore parses the JSON
 * into a SavedProject, asks for confirmation, adds the groups and measures whose ids are not
 * already stored, and writes both lists back as JSON preferences. onCreate sets up the ads, then
 * setupViews starts a background scan (after a storage permission grant if one is needed), then
 * handles the intent. Leaving goes through showAdThenFinish, and only a pendingAction of "back"
 * makes the activity finish, either at once or when the shown interstitial is dismissed.
 */
package com.renveren.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renveren.R;
import com.renveren.adapter.BackupAdapter;
import com.renveren.binding.BackupListBindingBase;
import com.renveren.model.SavedProject;
import com.renveren.model.LabeledValue;
import com.renveren.model.MeasureGroup;
import com.renveren.model.SavedMeasure;
import com.renveren.utils.AdUtils;
import com.renveren.utils.AppController;
import com.renveren.utils.AppOpenManager;
import com.renveren.utils.ConnectionUtils;
import com.renveren.utils.DriveHelper;

import androidx.core.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RestoreBackupActivity extends AppCompatActivity {

    public static final String TAG = RestoreBackupActivity.class.getSimpleName();
    /**
     * Set to this in onCreate and used as the context for ad ids, cached data and sign-out; it is
     * null before onCreate, which signOutDrive checks.
     */
    Activity activity;
    /**
     * The list the adapter was built with and shows. After a deletion it is reassigned to
     * allBackupFiles, so from then on both fields refer to the same list object.
     */
    private ArrayList<LabeledValue> backupFiles = new ArrayList();
    /**
     * Every scanned backup, kept so deletion can match selected rows by path.
     */
    private ArrayList<LabeledValue> allBackupFiles = new ArrayList();
    File backupDir;
    BackupAdapter backupAdapter;
    BackupListBindingBase binding;

    /**
     * An AsyncTask can execute only once, so each scan builds a new instance; onDestroy cancels
     * the current one.
     */
    BackupScanTask scanTask;

    /**
     * These four menu items are null until onCreateOptionsMenu runs; they switch the toolbar
     * between normal mode and selection mode.
     */
    MenuItem searchItem;
    MenuItem deleteItem;
    MenuItem selectItem;
    MenuItem selectAllItem;
    /**
     * "back" means finish once the ad flow ends; an empty value keeps the activity open after an
     * ad.
     */
    private String pendingAction = "";

    /**
     * Set only when no earlier Google account is found; signOutDrive does nothing while it is
     * null.
     */
    GoogleSignInClient signInClient;
    com.google.api.services.drive.Drive drive;
    /**
     * Null until initDriveService runs; launchFilePicker and openBackupUri do nothing while it is
     * null.
     */
    DriveHelper driveService;

    private com.google.android.gms.ads.InterstitialAd googleInterstitial;
    private InterstitialAd facebookInterstitial;
    /**
     * Stops a second interstitial from being created while one is loading or loaded;
     * showAdThenFinish clears it after showing an ad, so the next prepareInterstitialAd call can
     * load a new one.
     */
    private boolean adRequested = false;

    /**
     * Picks Facebook when it is the configured network and available, otherwise Google, and posts
     * the load to the UI thread. It does nothing when ads are off or an ad was already requested.
     */
    private void prepareInterstitialAd() {

        if (AdUtils.isAdShown(RestoreBackupActivity.this) && !adRequested) {
            adRequested = true;
            if (AdUtils.isFacebookAdNetwork(RestoreBackupActivity.this) && AppController.isFacebookAdAvailable(RestoreBackupActivity.this)) {
                facebookInterstitial = new InterstitialAd(RestoreBackupActivity.this, (String) AppController.getInstance().getPreference("fb_intiristial_other", ""));
                runOnUiThread(this::loadFacebookInterstitial);
            } else {
                googleInterstitial = new com.google.android.gms.ads.InterstitialAd(RestoreBackupActivity.this);
                googleInterstitial.setAdUnitId(AdUtils.getInterstitialOtherId(activity));
                runOnUiThread(this::loadGoogleInterstitial);
            }
        }
    }

    private Executor executor;

    private void setupViews() {

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Creates a single-thread executor; in the shown code the scan runs through BackupScanTask
        // rather than through this executor.
        executor = Executors.newSingleThreadExecutor();
        backupAdapter = new BackupAdapter(this, this.backupFiles);
        binding.backupList.setAdapter(backupAdapter);
        // The folder path is built from the external storage root, so the scan only sees files
        // directly inside that one folder.
        this.backupDir = new File(Environment.getExternalStorageDirectory() + "/RenveRen/Backup/");

        scanTask = new BackupScanTask();
        // Without storage read permission it is asked for (request 123), and
        // onRequestPermissionsResult starts the scan once it is granted. A task created on the
        // line above is always PENDING, so otherwise the scan starts at once.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        } else if (scanTask.getStatus() == AsyncTask.Status.FINISHED || scanTask.getStatus() == AsyncTask.Status.PENDING) {
            scanTask = new BackupScanTask();
            scanTask.execute();
        }
    }

    /**
     * ACTION_VIEW takes the uri from the intent data and ACTION_SEND takes it from EXTRA_STREAM;
     * any other action leaves uri null, and then nothing happens.
     */
    private void handleIncomingIntent() {
        if (getIntent() != null) {

            Uri uri = null;
            if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                uri = getIntent().getData();
            } else if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_SEND)) {
                uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
            }

            if (uri != null) {
                // The text form of the uri is checked for a ".json" suffix, or the intent's type
                // for JSON; the content is not inspected. Other uris are rejected.
                File f = new File(uri.toString());
                if (f.getName().endsWith(".json") || "application/json".equals(getIntent().resolveType(this))) {
                    try {
                        restoreBackup(uri, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Toast.makeText(this, getString(R.string.not_a_backup_file), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.not_a_backup_file), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The credential asks only for the drive.file scope, so Drive access is limited to files the
     * user opens or creates through this app. The picker is launched as soon as the service
     * exists.
     */
    private void initDriveService(GoogleSignInAccount account) {

        // Set up the Drive API
        com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential driveCredential = com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential.usingOAuth2(
                this,
                Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        driveCredential.setSelectedAccount(account.getAccount());

        drive = new com.google.api.services.drive.Drive.Builder(
                com.google.api.client.extensions.android.http.AndroidHttp.newCompatibleTransport(),
                new com.google.api.client.json.gson.GsonFactory(),
                driveCredential)
                .setApplicationName(getString(R.string.app_name))
                .build();
        driveService = new DriveHelper(drive);
        launchFilePicker();
    }

    /**
     * This runs on the background thread of BackupScanTask; subdirectories are skipped and the
     * empty view is left to the UI thread.
     */
    private void scanDirectory(File f) {
        if (f.isDirectory()) {
            // listFiles returns null on an I/O error, and then no file is added.
            File[] files = f.listFiles();
            if (files != null) {
                try {
                    for (File inFile : files) {
                        if (!inFile.isDirectory()) {
                            if (inFile.getName().endsWith(".json")) {
                                // Each found file is added to both lists, on the main thread where
                                // the list shows them. backupFiles is the filtered list shown by
                                // the adapter, and allBackupFiles is the full set used for deletion.
                                runOnUiThread(() -> {
                                    this.backupFiles.add(new LabeledValue(inFile.getName(), inFile.getAbsolutePath()));
                                    this.allBackupFiles.add(new LabeledValue(inFile.getName(), inFile.getAbsolutePath()));
                                    backupAdapter.notifyDataSetChanged();
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // For an existing folder, the empty view is decided in BackupScanTask.onPostExecute,
            // not here.
            return;
        }
        // Reached only when the backup folder is missing or is not a folder, so the empty text is
        // shown straight away.
        updateEmptyView();
    }

    // Opens a file from its {@code Uri} from the Storage Access Framework.
    private void openBackupUri(Uri uriToOpen) {
        // The progress bar stays visible until the success or the failure callback hides it.
        if (driveService != null) {
            Log.d(TAG, "Opening " + uriToOpen.getPath());


            binding.progressBar.setVisibility(View.VISIBLE);
            // On success the helper passes a Pair of the file name and the text content to
            // onDriveFileDownloaded.
            driveService.openFile(getContentResolver(), uriToOpen)
                    .addOnSuccessListener(this::onDriveFileDownloaded)
                    .addOnFailureListener(this::onDriveFileError);
        }
    }

    /**
     * Builds the picker intent from DriveHelper and restricts it to JSON before starting it with
     * request code 105, which onActivityResult handles.
     */
    private void launchFilePicker() {
        if (driveService != null) {
            Intent intent = driveService.createFilePickerIntent();
            String mimetype = "application/json";
            String extension = "json";

            String typesString = "";
            MimeTypeMap mime = MimeTypeMap.getSingleton();

            // extension is the literal "json", so the MIME lookup always runs. When the map knows
            // the type, typesString becomes "application/json|" and the trailing bar is cut off
            // below.
            if (extension != null) {
                mimetype = mime.getMimeTypeFromExtension(extension);
                if (mimetype != null) {
                    Log.e("mimetype", mimetype);
                    typesString += mimetype;
                    typesString += "|";
                }
            }
            // A length above 1 means at least one type was found; otherwise the picker falls back
            // to the plain JSON type.
            if (typesString != null && typesString.length() > 1) {
                typesString = typesString.substring(0, typesString.length() - 1);

                intent.setType(typesString);
            } else {
                intent.setType("application/json");
            }
            // The shared AppOpenManager.canShowAd flag is set to false before the app is left for
            // the picker.
            AppOpenManager.canShowAd = false;
            startActivityForResult(intent, 105);

        }
    }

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
                backupAdapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                backupAdapter.getFilter().filter(query);
                return false;
            }
        });

        return true;
    }

    /**
     * The callbacks may arrive off the main thread, so view updates are posted to the UI thread.
     * first holds the file name (unused here) and second holds its content.
     */
    private void onDriveFileDownloaded(Pair<String, String> fileInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String filename = fileInfo.first;
                String fileContent = fileInfo.second;

                binding.progressBar.setVisibility(View.GONE);
                // A null uri makes restoreBackup use the downloaded text as the JSON itself.
                restoreBackup(null, fileContent);
            }
        });
    }

    /**
     * A failed open hides the progress bar and shows a long toast; there is no retry.
     */
    private void onDriveFileError(Exception exception) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.progressBar.setVisibility(View.GONE);
                Toast.makeText(RestoreBackupActivity.this, getString(R.string.unable_to_opne_file_from_picker), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * As an inner class it reads the activity's fields. Its result is always null, so
     * onPostExecute judges the outcome from backupFiles.
     */
    class BackupScanTask extends AsyncTask<Void, Void, String[]> {
        BackupScanTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the scan, so the spinner is visible while
            // files are read.
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String[] doInBackground(Void... params) {
            // scanDirectory posts each add to the main thread. Those posts are queued before
            // AsyncTask delivers onPostExecute, so they run first and backupFiles is complete when
            // the size check runs.
            scanDirectory(backupDir);
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            try {
                // onPostExecute already runs on the main thread, so runOnUiThread runs this block
                // at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.progressBar.setVisibility(View.GONE);
                        if (backupFiles.size() > 0) {
                            backupAdapter.notifyDataSetChanged();
                        } else {
                            updateEmptyView();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Only the dismiss callback does work: it calls finishIfPending, so a back press that showed
     * the ad finishes the activity once the ad closes. The other callbacks just defer to the base
     * listener.
     */
    private void loadFacebookInterstitial() {
        InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = facebookInterstitial.buildLoadAdConfig();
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
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
                finishIfPending();

            }
        });
        facebookInterstitial.loadAd(loadAdConfig.build());
    }

    /**
     * The listener is attached after loadAd is called. Its onAdClosed calls finishIfPending, which
     * plays the same role as the dismiss callback for the Facebook ad.
     */
    private void loadGoogleInterstitial() {
        googleInterstitial.loadAd(new AdRequest.Builder().build());

        googleInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finishIfPending();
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
     * The check ignores case, and the value is cleared before finish(), so a second call does
     * nothing. After a restore or a delete the value is "", so a closed ad leaves the activity
     * open.
     */
    public void finishIfPending() {
        if (pendingAction.equalsIgnoreCase("back")) {
            pendingAction = "";
            finish();
        }
    }

    /**
     * The check is posted to the UI thread, so the scan thread can call this method too.
     */
    public void updateEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null list or a non-empty list hides the text; only an empty list shows it.
                    // Any exception here is ignored.
                    if (backupFiles == null || backupFiles.size() != 0) {
                        binding.noDataText.setVisibility(View.GONE);
                    } else {
                        binding.noDataText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // cancel(true) interrupts the scan thread, but adds that were already posted may still
            // run.
            scanTask.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        // The binding has to exist before the banner, setupViews and the restore dialog use its
        // views, and activity has to be set before the ad ids are looked up from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_restore_backup);
        AppController.loadBannerAd(this, AdUtils.getBannerOtherId(activity), binding.adBannerLayout);
        prepareInterstitialAd();

        setupViews();

        // Runs after the scan has started, so a restore opened from another app appears over the
        // list while it is loading.
        handleIncomingIntent();
    }

    /**
     * Does nothing while offline. An account that is already signed in is reused straight away;
     * otherwise sign-in that requests the email is started with code 101. The progress bar stays
     * visible until the picker or sign-in result comes back.
     */
    protected void signInToDrive() {
        if (ConnectionUtils.isConnected(this)) {
            try {
                binding.progressBar.setVisibility(View.VISIBLE);

                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
                if (account != null) {
                    initDriveService(account);
                } else {
                    GoogleSignInOptions signInOptions =
                            new GoogleSignInOptions
                                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestEmail().build();
                    signInClient = GoogleSignIn.getClient(this, signInOptions);
                    // The result of the sign-in Intent is handled in onActivityResult.
                    AppOpenManager.canShowAd = false;
                    startActivityForResult(signInClient.getSignInIntent(), 101);
                }
            } catch (Exception e) {
                // A failure during setup signs out, so the next attempt starts sign-in again.
                signOutDrive();
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Either uri or jsonText supplies the JSON text. A non-null uri is read through the content
     * resolver; otherwise jsonText is used as the text itself.
     */
    public void restoreBackup(Uri uri, String jsonText) {

        String json = jsonText;

        try {
            if (uri != null) {
                // The stream is cast to FileInputStream to get a channel. A provider that returns
                // another stream type throws ClassCastException, and the catch below turns it into
                // the invalid-file toast.
                FileInputStream fis = (FileInputStream) getContentResolver().openInputStream(uri);
                FileChannel fc = fis.getChannel();
                // The whole file is mapped read-only from offset 0 to its size and decoded with
                // the platform default charset.
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                json = Charset.defaultCharset().decode(bb).toString();
                fis.close();
            } else {
                json = jsonText;
            }
        } catch (Exception e) {
            // A read failure shows a toast and ends the restore.
            try {
                Toast.makeText(RestoreBackupActivity.this, getString(R.string.not_valid_backup_file), Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                return;
            } catch (Exception e1) {
                Toast.makeText(RestoreBackupActivity.this, getString(R.string.not_valid_backup_file), Toast.LENGTH_SHORT).show();
                FirebaseCrashlytics.getInstance().recordException(e1);
                e1.printStackTrace();
                return;
            }
        }

        try {
            SavedProject backupData = null;
            try {
                // A Gson parse error shows the invalid-file toast and stops; null input or a null
                // result reaches the null check below.
                backupData = new com.google.gson.Gson().fromJson(json, SavedProject.class);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                Toast.makeText(RestoreBackupActivity.this, getString(R.string.not_valid_backup_file), Toast.LENGTH_SHORT).show();
                return;
            }
            // A restore needs at least one saved measure, so a backup that holds only groups is
            // rejected with the same toast as invalid JSON.
            if (!(backupData == null || backupData.savedMeasures == null || backupData.savedMeasures.size() <= 0)) {
                final SavedProject finalBackupData = backupData;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.synchronise_measures));
                builder.setMessage(getString(R.string.back_measure_msg));
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both lists are copied, so the merge changes only these local lists until
                        // they are saved below.
                        List<MeasureGroup> cachedGroups = new ArrayList(AppController.getGroups(activity));
                        List<SavedMeasure> cachedMeasures = new ArrayList(AppController.getSavedMeasures(activity, "all", false));

                        // Merge backed-up groups whose id is not already stored
                        if (!(finalBackupData.groups == null || finalBackupData.groups.size() <= 0)) {
                            // With no stored groups, every backup group is added, including
                            // nameless ones; the name check applies only in the merge below.
                            if (cachedGroups.size() <= 0) {
                                cachedGroups.addAll(finalBackupData.groups);
                            } else {
                                for (MeasureGroup backupGroup : finalBackupData.groups) {
                                    boolean isExist = false;
                                    Iterator<MeasureGroup> it = cachedGroups.iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        } else if (backupGroup.getId() == it.next().getId()) {
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist && backupGroup.getName() != null) {
                                        cachedGroups.add(backupGroup);
                                    }
                                }
                            }
                        }

                        // Merge backed-up measures whose id is not already stored
                        if (!(finalBackupData.savedMeasures == null || finalBackupData.savedMeasures.size() <= 0)) {
                            // The same merge is done for measures: all are added into an empty
                            // store, otherwise only named measures whose id is not yet stored.
                            if (cachedMeasures.size() <= 0) {
                                cachedMeasures.addAll(finalBackupData.savedMeasures);
                            } else {
                                for (SavedMeasure backupMeasure : finalBackupData.savedMeasures) {
                                    boolean isExist = false;
                                    Iterator<SavedMeasure> it = cachedMeasures.iterator();
                                    while (true) {
                                        if (!it.hasNext()) {
                                            break;
                                        } else if (backupMeasure.getId() == it.next().getId()) {
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist && backupMeasure.getName() != null) {
                                        cachedMeasures.add(backupMeasure);
                                    }
                                }
                            }
                        }

                        // Both merged lists replace the stored values whole, under the "GroupList"
                        // and "savedmeasures" keys.
                        AppController.getInstance().setPreference("GroupList", new com.google.gson.Gson().toJson(cachedGroups));
                        AppController.getInstance().setPreference("savedmeasures", new com.google.gson.Gson().toJson(cachedMeasures));

                        Toast.makeText(activity, getString(R.string.sync_successfully), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        // Clearing pendingAction means the ad flow below may show an ad but never
                        // finishes the activity, so the list stays open after a restore.
                        pendingAction = "";
                        showAdThenFinish();
                        // Requests the next interstitial, because showing one clears adRequested.
                        prepareInterstitialAd();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            } else if (backupData == null) {
                Toast.makeText(RestoreBackupActivity.this, getString(R.string.not_valid_backup_file), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RestoreBackupActivity.this, getString(R.string.not_valid_backup_file), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(RestoreBackupActivity.this, getString(R.string.not_valid_backup_file), Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * An ad is shown only when ads are on and more than AD_INTERVAL minus 9500 ms has passed since
     * the last stored ad time; for example, an AD_INTERVAL of 60000 needs more than 50500 ms. With
     * no stored time, the default is now, so the gap is about 0 and no ad is shown.
     */
    public void showAdThenFinish() {
        if (System.currentTimeMillis() - ((Long) AppController.getInstance().getPreference("ad_last_date", System.currentTimeMillis())).longValue() <= MainActivity.AD_INTERVAL - 9500 || !AdUtils.isAdShown(this)) {
            finishIfPending();
        } else {
            // The network is chosen by the same rule as in prepareInterstitialAd. When an ad is
            // shown, finishing waits for its close callback; when none is loaded, finishIfPending
            // runs at once.
            if (!AdUtils.isFacebookAdNetwork(this) || !AppController.isFacebookAdAvailable(this)) {
                if (googleInterstitial != null && googleInterstitial.isLoaded()) {
                    googleInterstitial.show();
                    adRequested = false;
                    // Records the show time that the interval check above reads.
                    AppController.getInstance().setPreference("ad_last_date", System.currentTimeMillis());
                } else {
                    finishIfPending();
                }

            } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
                adRequested = false;
                AppController.getInstance().setPreference("ad_last_date", System.currentTimeMillis());
            } else {
                finishIfPending();
            }
        }
    }

    /**
     * The result of the sign-out is not used, and any exception is only printed.
     */
    public void signOutDrive() {
        try {
            if (signInClient != null && activity != null) {
                signInClient.signOut().addOnCompleteListener(activity, new com.google.android.gms.tasks.OnCompleteListener<Void>() {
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
     * Code 101 is the Google sign-in result and code 105 is the file picker result; other codes
     * only reach the super calls.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    try {
                        binding.progressBar.setVisibility(View.GONE);
                        // getSignedInAccountFromIntent returns a task that is already complete, so
                        // isSuccessful can be read at once without a listener.
                        com.google.android.gms.tasks.Task<GoogleSignInAccount> getAccountTask = GoogleSignIn.getSignedInAccountFromIntent(resultData);
                        if (getAccountTask.isSuccessful()) {
                            GoogleSignInAccount account = getAccountTask.getResult();
                            initDriveService(account);
                        } else {
                            signOutDrive();
                            Toast.makeText(RestoreBackupActivity.this, getString(R.string.failed_to_login), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    // A cancelled or failed sign-in hides the progress bar, shows a toast and
                    // signs out.
                    binding.progressBar.setVisibility(View.GONE);
                    Toast.makeText(RestoreBackupActivity.this, getString(R.string.failed_to_access_drive), Toast.LENGTH_LONG).show();
                    signOutDrive();
                }
                break;
            case 105:
                try {
                    // The progress bar is hidden for any picker result; openBackupUri shows it
                    // again while the chosen file downloads.
                    binding.progressBar.setVisibility(View.GONE);
                    if (resultCode == Activity.RESULT_OK) {
                        // Handle the result from Drive's file picker
                        Uri selectedFile = null;

                        if (resultData != null) {
                            selectedFile = resultData.getData();
                        }

                        if (selectedFile != null) {
                            openBackupUri(selectedFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * In selection mode, which is detected by the select-all item being visible, back leaves that
     * mode and resets each row to state 0. Otherwise it marks a pending "back" and goes through
     * the ad flow, which finishes the activity at once when no ad is shown.
     */
    @Override
    public void onBackPressed() {
        try {

            if (selectAllItem != null && selectAllItem.isVisible()) {

                selectAllItem.setVisible(false);
                selectItem.setVisible(true);
                deleteItem.setVisible(false);
                searchItem.setVisible(true);
                for (LabeledValue backupFile : backupFiles) {
                    backupFile.setState(0);
                }
                backupAdapter.updateFiles(backupFiles);
            }else {
                pendingAction = "back";
                showAdThenFinish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each menu preparation puts the items back into normal mode: delete and select-all hidden,
     * select shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        deleteItem.setVisible(false);
        selectItem.setVisible(true);
        selectAllItem.setVisible(false);

        return super.onPrepareOptionsMenu(menu);

    }

    /**
     * Row states as set here and in onBackPressed: 0 outside selection, 1 selectable but not
     * chosen, 2 chosen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_drive:
                signInToDrive();
                break;

            case R.id.action_select:

                searchItem.setVisible(false);
                deleteItem.setVisible(true);
                selectAllItem.setVisible(true);
                selectItem.setVisible(false);
                for (LabeledValue backupFile : backupFiles) {
                    backupFile.setState(1);
                }
                backupAdapter.notifyDataSetChanged();
                break;

            case R.id.action_select_all:

                // Toggle between all selected (2) and all unselected (1)
                int state = 2;
                if (backupFiles.size() > 0) {
                    // Only the first row decides the toggle: if it is 0 or 1 every row becomes 2,
                    // otherwise every row becomes 1. For example, rows in states 2, 1, 2 all
                    // become 1.
                    if (backupFiles.get(0).getState() == 1 || backupFiles.get(0).getState() == 0) {
                        state = 2;
                    } else {
                        state = 1;
                    }
                }
                for (LabeledValue backupFile : backupFiles) {
                    backupFile.setState(state);
                }
                backupAdapter.notifyDataSetChanged();

                break;

            case R.id.action_delete:
                // Copies the adapter's selection so the dialog works on a fixed list.
                final List<LabeledValue> selected = new ArrayList(backupAdapter.getSelectedFiles());
                if (selected.size() <= 0) {
                    Toast.makeText(this, getString(R.string.no_item_selected), Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.delete));
                    builder.setMessage(getString(R.string.msg_delete_backup_file));
                    builder.setCancelable(false);


                    builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Loops over a copy, so removing entries from allBackupFiles does not
                            // break the iteration.
                            List<LabeledValue> allCopy = new ArrayList<>(allBackupFiles);

                            for (LabeledValue selectedFile : selected) {
                                for (LabeledValue backupFile : allCopy) {
                                    // Rows are matched by their path in code, ignoring case; an
                                    // entry is removed only when the file existed and its delete
                                    // succeeded, so a failed delete keeps its row.
                                    if (backupFile.code.equalsIgnoreCase(selectedFile.code)) {
                                        if (new File(backupFile.code).exists() && new File(backupFile.code).delete()) {
                                            allBackupFiles.remove(backupFile);

                                        }
                                    }
                                }

                            }
                            // A backup deleted from its row's button left only the shown list.
                            for (LabeledValue backupFile : allCopy) {
                                if (!new File(backupFile.code).exists()) allBackupFiles.remove(backupFile);
                            }
                            // The shown list becomes the full list, so backupFiles and
                            // allBackupFiles are the same object afterwards.
                            backupFiles = allBackupFiles;
                            backupAdapter.updateFiles(backupFiles);
                            pendingAction = "";
                            // pendingAction is cleared, so the ad flow may show an ad but the
                            // activity stays open on the updated list.
                            showAdThenFinish();
                            prepareInterstitialAd();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.create().show();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 123 matches the request made in setupViews. After a grant, the permission is
        // checked again and a new scan starts only when the previous task is not running; a denial
        // shows a toast and no scan is started.
        if (requestCode == 123) {
            boolean hasPermission = grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED && (scanTask
                        .getStatus() == AsyncTask.Status.FINISHED || scanTask.getStatus() == AsyncTask.Status.PENDING)) {
                    scanTask = new BackupScanTask();
                    scanTask.execute();

                }
            } else {
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
            }
        }
    }
}
