package fonts;

import android.database.Cursor;
import android.net.Uri;

/** A font provider query over one content provider client (androidx.core keeps its own private). */
public interface ProviderQuery {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
