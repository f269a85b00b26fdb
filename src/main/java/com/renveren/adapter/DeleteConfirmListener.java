package com.renveren.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.renveren.R;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteClickListener clickListener;
    final File file;

    DeleteConfirmListener(DeleteClickListener clickListener, File file) {
        this.clickListener = clickListener;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Delete file
        if (file.delete()) {

            // position is an int, so this calls remove by index on the shown list, not remove by
            // value; the entry then goes from the unfiltered list too, which a search may keep.
            clickListener.adapter.allFiles.remove(clickListener.adapter.files.remove(clickListener.position));
            clickListener.adapter.notifyDataSetChanged();

            // Toast
            Toast.makeText(clickListener.adapter.context, clickListener.adapter.context
                    .getString(R.string.file_deleted_successfully), Toast.LENGTH_SHORT).show();
        }
    }
}
