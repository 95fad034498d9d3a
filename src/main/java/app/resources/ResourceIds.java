/*
 * Exposes a one-element static int array, filled once when the class loads.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int[] ids;

    static {
        ids = new int[] {
                2130969017
        };
    }
}
