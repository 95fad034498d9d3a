/*
 * Declares a factory that returns a SelectionResult for a type name, given a Context and an
 * IdentifierResolver.
 */
package app.identifier;

import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult;

import android.content.Context;

public interface ViewFactory {
    SelectionResult createView(Context ctx, String typeName, IdentifierResolver idResolver);
}
