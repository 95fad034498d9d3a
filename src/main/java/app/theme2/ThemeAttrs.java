/*
 * Holds three theme attribute resource ids in a single static array.
 */
package app.theme2;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = new int[]{2130968738,
            2130968875,
            2130969594};
}
