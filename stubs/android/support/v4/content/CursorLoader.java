// Stand-in for the support library's android.support.v4.content.CursorLoader (support-v4): the
// framework's android.content.CursorLoader under the support Loader type.
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Queries a content provider in the background and delivers the cursor; the query itself is the
 * framework CursorLoader's.
 */
public class CursorLoader extends Loader<Cursor> {
    public CursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        super(new android.content.CursorLoader(context, uri, projection, selection, selectionArgs, sortOrder));
    }
}
