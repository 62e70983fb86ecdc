/*
 * Turns a Uri into a file system path. File Uris give their own path. Documents-provider Uris are
 * mapped by authority either to external storage or to a content query, and any other content Uri
 * is queried directly. Every content lookup goes through query, which reads the _data column of
 * the first matching row.
 */
package com.valmetor.livemogu.live1.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a file, media-store or document Uri picked by the user to a file path; null when it has none.
 */
public class GetPathFromUri {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids are split at ':' into a type or volume part and the rest.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // For example "primary:DCIM/a.jpg" becomes the external storage directory plus
                    // "/DCIM/a.jpg"; any other volume gives null.
                    return "primary".equalsIgnoreCase(split[0])
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    // The whole download id, such as "17", is parsed as a row number; a
                    // non-numeric id makes Long.valueOf throw NumberFormatException.
                    return query(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(split[0])), null, null);
                case "com.android.providers.media.documents":
                    // Any type other than image or video is looked up in the audio table.
                    Uri base = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    // For example "video:42" selects the video row whose _id is 42.
                    return query(context, base, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        return "content".equalsIgnoreCase(uri.getScheme()) ? query(context, uri, null, null) : null;
    }

    private static String query(Context context, Uri uri, String selection, String[] args) {
        // Only the _data column is requested, so column 0 holds the path.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null);
        if (cursor == null) return null;
        try {
            // No cursor or no rows gives null, and the finally block closes the cursor even if
            // reading fails.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
