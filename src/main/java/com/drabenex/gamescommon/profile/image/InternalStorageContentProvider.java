/*
 * openFile ignores the requested uri and mode. It always opens read-write the cache-dir file whose
 * name ChangeImageDialog builds from its stored timestamp, creating the file first if needed. The
 * other ContentProvider operations return null or 0, so the provider serves only file access, and
 * it reports image/jpeg for every uri.
 */
package com.drabenex.gamescommon.profile.image;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets the camera write the picture into the app's cache when there is no external storage: the
 * file is the one ChangeImageDialog prepared for the last shown chooser.
 */
public class InternalStorageContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.drabenex.gamescommon.profile.image/");

    @Override
    public boolean onCreate() {
        // Nothing to set up here; the file is worked out on each openFile.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Context context = getContext();
        // Reads the timestamp ChangeImageDialog stored in preferences named after its class, so
        // the same file name is rebuilt here; it has to be written before the camera opens this
        // uri.
        String timestamp = context.getSharedPreferences(ChangeImageDialog.class.getName(), Context.MODE_PRIVATE)
                .getString("timestamp", "");
        File file = new File(context.getCacheDir(),
                ChangeImageDialog.TEMP_PHOTO_FILE_NAME + timestamp + ChangeImageDialog.FORMAT_FILE);
        try {
            // createNewFile leaves an existing file as it is, so repeated opens reach the same
            // file.
            file.createNewFile();
        } catch (IOException e) {
            // openFile may only throw FileNotFoundException, so the IO failure is rethrown as one,
            // keeping its message.
            throw new FileNotFoundException(e.getMessage());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
