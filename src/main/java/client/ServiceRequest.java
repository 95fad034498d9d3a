package client;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** The parcelled request of a kind 25 remote call (written after the callback binder). */
public abstract class ServiceRequest extends AbstractSafeParcelable {
}
