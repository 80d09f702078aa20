/*
 * Stand-in for Commons (in.gauriinfotech:commons, not served pre-AndroidX): the file path behind a
 * file:// Uri, or for other Uris the MediaStore DATA column of the content resolver's row (null
 * when there is none).
 */
package in.gauriinfotech.commons;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class Commons {

    public static String getPath(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
