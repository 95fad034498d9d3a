/*
 * Abstracts a query against one content provider client: query returns a cursor for a URI, columns
 * and selection arguments, and close releases the client.
 */
package fontprovider;

import android.database.Cursor;
import android.net.Uri;

/**
 * A font provider query over one content provider client (androidx.core keeps its own private).
 * Not in a package named "fonts": a fonts/ folder on the class path hides the fonts that
 * Robolectric's native graphics load.
 */
public interface ProviderQuery {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
