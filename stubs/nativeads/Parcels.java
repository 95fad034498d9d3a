package nativeads;

/**
 * Stand-in for the Mobile Ads parcel helper (library not served): the class loader lists are read
 * with.
 */
public final class Parcels {
    public static final ClassLoader CLASS_LOADER = Parcels.class.getClassLoader();

    private Parcels() {
    }
}
