/*
 * Turns a Uri into a file path. A file Uri gives its own path. Document Uris are split by
 * provider: the primary external-storage volume adds the relative part to the storage root, a
 * downloads id marked "raw" already holds a path, and media documents look up the _data column by
 * _id. Other content Uris query _data directly. queryData returns null for no row, no column or a
 * runtime error.
 */
package tutu;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Maps a picked file's Uri (file://, a media or storage document, or a content:// row with a
 * _data column) to its path on disk. Returns null when the Uri names no file.
 */
public class UriPathResolver {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // The limit of 2 keeps any later colons inside the path: "primary:DCIM/a:b.mp4"
            // becomes "primary" and "DCIM/a:b.mp4".
            String[] docId = DocumentsContract.getDocumentId(uri).split(":", 2);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && docId.length == 2
                    && "primary".equalsIgnoreCase(docId[0])) {
                // An id for any volume other than "primary" matches none of these branches and
                // ends at null.
                return Environment.getExternalStorageDirectory() + "/" + docId[1];
            }
            if ("com.android.providers.downloads.documents".equals(authority) && docId.length == 2
                    && "raw".equals(docId[0])) {
                return docId[1];
            }
            if ("com.android.providers.media.documents".equals(authority) && docId.length == 2) {
                // Any type other than video or image is looked up in the audio table.
                Uri table = "video".equals(docId[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "image".equals(docId[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return queryData(context, table, "_id=?", new String[]{docId[1]});
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor, and it skips the close when the query returns
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            AppLogger.error("no path for %s: %s", uri, e);
        }
        return null;
    }
}
