/*
 * Handles the delete icon of one backup row: when the entry's file exists, it shows a dialog that
 * cannot be cancelled by back or an outside tap, and the delete button hands the file to
 * DeleteConfirmListener, which deletes it and updates the adapter. For a missing file nothing
 * happens.
 */
package com.renveren.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renveren.R;

import java.io.File;

class DeleteClickListener implements View.OnClickListener {

    final BackupAdapter adapter;
    /**
     * Position captured when the row was drawn; it indexes adapter.files at click time.
     */
    final int position;

    DeleteClickListener(BackupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final File file = new File(adapter.files.get(position).code);
        if (file.exists()) {
            // prepare the alert box
            AlertDialog.Builder alertbox = new AlertDialog.Builder(adapter.context);
            alertbox.setTitle(adapter.context.getString(R.string.delete));
            alertbox.setMessage(adapter.context.getString(R.string.msg_delete_backup_file));
            alertbox.setCancelable(false);

            // delete button deletes the file
            alertbox.setPositiveButton(adapter.context.getString(R.string.delete), new DeleteConfirmListener(DeleteClickListener.this, file));

            // cancel button closes the dialog
            alertbox.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.cancel();
                }
            });
            // display box
            alertbox.create().show();
        }
    }
}
