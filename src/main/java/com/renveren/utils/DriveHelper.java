package com.renveren.utils;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.util.Pair;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Opens files picked in the system document picker, where Drive shows up as one of the sources.
 * It holds the signed-in Drive client, but reads the picked file through the content resolver.
 */
public class DriveHelper {
    /**
     * A single thread, so reads run one at a time in the order they are asked for.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive drive;

    public DriveHelper(Drive drive) {
        this.drive = drive;
    }

    /** A picker for one openable document; callers set the type. */
    public Intent createFilePickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        return intent;
    }

    /** Reads the picked file off the main thread into its display name and its text. */
    public Task<Pair<String, String>> openFile(ContentResolver resolver, Uri uri) {
        // An exception thrown inside fails the Task rather than reaching the caller's thread.
        return Tasks.call(executor, () -> {
            // The URI's last path segment serves as the name when the provider gives no
            // DISPLAY_NAME.
            String name = uri.getLastPathSegment();
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // getColumnIndex returns -1 when the provider has no such column.
                    if (column >= 0) {
                        name = cursor.getString(column);
                    }
                }
            }
            StringBuilder content = new StringBuilder();
            try (InputStream in = resolver.openInputStream(uri);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    // readLine strips line ends, so CRLF becomes LF and non-empty text always ends
                    // with a newline.
                    content.append(line).append('\n');
                }
            }
            return Pair.create(name, content.toString());
        });
    }
}
