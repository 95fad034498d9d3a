package app.identifier;

import views.ViewResult;

import android.content.Context;

/**
 * Builds a ViewResult for typeName, taking idResolver for name lookups.
 */
public interface ViewFactory {
    ViewResult createView(Context ctx, String typeName, IdentifierResolver idResolver);
}
