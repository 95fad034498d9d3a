/*
 * Declares lookups that turn a name into an int identifier within a Context.
 */
package app.identifier;

import android.content.Context;

public interface IdentifierResolver {
    int resolveId(Context ctx, String name);

    int resolveIdFlagged(Context ctx, String name, boolean silent);
}
