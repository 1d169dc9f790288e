/*
 * Turns a picked file's Uri into a path on the local file system. A file Uri yields its own path.
 * A content Uri is first queried for a data column; failing that, its bytes are copied through the
 * ContentResolver into the app cache dir. The copy is named after the display name or else the
 * Uri's last path segment. Any other scheme, or an I/O failure while copying, yields null.
 */
package com.dormetix.UtilsClass;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class PathUtil {

    /**
     * File system path of a picked file. A content Uri without a "_data" column is copied to the
     * cache dir under its display name.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        // Fallback file name, kept when the query returns no row or no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    // Both the column's presence and a non-null value are required; a provider may
                    // expose the column yet leave it null, and then the copy path is taken.
                    if (dataIndex != -1 && cursor.getString(dataIndex) != null) {
                        return cursor.getString(dataIndex);
                    }
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (nameIndex != -1 && cursor.getString(nameIndex) != null) {
                        name = cursor.getString(nameIndex);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // A later pick with the same name overwrites the earlier copy in the cache dir.
        File file = new File(context.getCacheDir(), name);
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns null rather than the path of a possibly partial file.
            return null;
        }
        return file.getAbsolutePath();
    }
}
