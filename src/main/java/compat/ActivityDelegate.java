/*
 * Holds the context a receiver is registered with.
 */
package compat;

import android.content.Context;

/**
 * The context a BillingHandler registers its receiver with.
 */
public class ActivityDelegate {
    public final Context context;

    public ActivityDelegate(Context context) {
        this.context = context;
    }
}
