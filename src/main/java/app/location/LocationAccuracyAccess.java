/*
 * Static helpers for reading and changing the bearing, speed and vertical accuracy of an Android
 * Location. The three clear methods read a byte bit-mask from the Location through the field
 * accessor that LocationFields returns, clear one bit, and write the byte back, so the
 * has-accuracy check reports no value afterwards. The other methods pass straight through to the
 * public Location getters, setters and has-checks. Checked reflection exceptions are rethrown as
 * linkage errors with the original exception as cause, so callers need no try blocks.
 */
package app.location;

import app.util.LocationFields;

import android.location.Location;

public abstract class LocationAccuracyAccess {
    public static void clearBearingAccuracyFlag(Location loc) {
        try {
            // Reads the whole mask first so that writing it back keeps every other flag bit as it
            // was.
            final byte flags = LocationFields.fieldsMaskField().getByte(loc);
            // The byte is promoted to int by the bitwise operations, so the cast is needed. For
            // example, flags 6 and a mask of 2 give 6 & ~2 = 4, and only that one bit is cleared.
            final byte newFlags = (byte) (flags & ~LocationFields.bearingAccuracyMask());
            LocationFields.fieldsMaskField().setByte(loc, newFlags);

        } catch (NoSuchFieldException ex) {
            // The checked exception becomes an unchecked Error with the exception kept as its
            // cause, so the method can keep a plain signature.
            Error error = new NoSuchFieldError();
            error.initCause(ex);
            throw error;
        } catch (IllegalAccessException ex) {
            Error error = new IllegalAccessError();
            error.initCause(ex);
            throw error;
        }
    }

    public static void clearSpeedAccuracyFlag(Location loc) {
        try {
            final byte flags = LocationFields.fieldsMaskField().getByte(loc);
            final byte newFlags = (byte) (flags & ~LocationFields.speedAccuracyMask());
            LocationFields.fieldsMaskField().setByte(loc, newFlags);

        } catch (NoSuchFieldException ex) {
            Error error = new NoSuchFieldError();
            error.initCause(ex);
            throw error;
        } catch (IllegalAccessException ex) {
            Error error = new IllegalAccessError();
            error.initCause(ex);
            throw error;
        }
    }

    /**
     * Unlike the two methods above, both exception types here are rethrown as IllegalAccessError.
     */
    public static void clearVerticalAccuracyFlag(Location loc) {
        try {
            final byte flags = LocationFields.fieldsMaskField().getByte(loc);
            final byte newFlags = (byte) (flags & ~LocationFields.verticalAccuracyMask());
            LocationFields.fieldsMaskField().setByte(loc, newFlags);

        } catch (NoSuchFieldException | IllegalAccessException ex) {
            Error error = new IllegalAccessError();
            error.initCause(ex);
            throw error;
        }
    }


    public static void setBearingAccuracyDegrees(Location loc, float bearingAccuracy) {
        // Setting a value through the public API also marks the matching accuracy as present,
        // which the clear methods undo.
        loc.setBearingAccuracyDegrees(bearingAccuracy);
    }

    public static void setSpeedAccuracyMetersPerSecond(Location loc, float speedAccuracyMetersPerSecond) {
        loc.setSpeedAccuracyMetersPerSecond(speedAccuracyMetersPerSecond);
    }

    public static void setVerticalAccuracyMeters(Location loc, float verticalAccuracyMeters) {
        loc.setVerticalAccuracyMeters(verticalAccuracyMeters);
    }

    public static float getBearingAccuracyDegrees(Location loc) {
        return loc.getBearingAccuracyDegrees();
    }

    public static float getSpeedAccuracyMetersPerSecond(Location loc) {
        return loc.getSpeedAccuracyMetersPerSecond();
    }

    public static float getVerticalAccuracyMeters(Location loc) {
        return loc.getVerticalAccuracyMeters();
    }

    public static boolean hasBearingAccuracy(Location loc) {
        return loc.hasBearingAccuracy();
    }

    public static boolean hasSpeedAccuracy(Location loc) {
        return loc.hasSpeedAccuracy();
    }

    public static boolean hasVerticalAccuracy(Location loc) {
        return loc.hasVerticalAccuracy();
    }


}
