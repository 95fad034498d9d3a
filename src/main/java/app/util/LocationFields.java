/*
 * Reads private members of android.location.Location by reflection. One is the instance field
 * holding the has-value flags; the others are static int constants naming the accuracy bits in
 * that field. Callers combine the field with these constants.
 */
package app.util;

import android.location.Location;

import java.lang.reflect.Field;

/**
 * Reflective access to Location's hidden field mask and its accuracy bits, as LocationAccuracyAccess
 * uses them (API 26-27).
 */
public abstract class LocationFields {
    private static Field fieldsMask;

    public static Field fieldsMaskField() throws NoSuchFieldException {
        // The mask Field is looked up once and then cached; the constants below are looked up
        // again on every call.
        if (fieldsMask == null) {
            fieldsMask = Location.class.getDeclaredField("mFieldsMask");
            fieldsMask.setAccessible(true);
        }
        return fieldsMask;
    }

    public static int bearingAccuracyMask() throws NoSuchFieldException, IllegalAccessException {
        return mask("HAS_BEARING_ACCURACY_MASK");
    }

    public static int speedAccuracyMask() throws NoSuchFieldException, IllegalAccessException {
        return mask("HAS_SPEED_ACCURACY_MASK");
    }

    public static int verticalAccuracyMask() throws NoSuchFieldException, IllegalAccessException {
        return mask("HAS_VERTICAL_ACCURACY_MASK");
    }

    /**
     * getInt(null) reads a static field; a platform without the constant throws
     * NoSuchFieldException to the caller.
     */
    private static int mask(String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = Location.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(null);
    }
}
