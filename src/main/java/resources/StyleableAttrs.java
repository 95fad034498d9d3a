/*
 * Holds a fixed table of integer attribute ids for one styleable, exposed as a single public
 * static array.
 */
package resources;

// Attribute ids of a styleable
public abstract class StyleableAttrs
{
        public static final int[] ids = {
            16842948, 16842987, 16842993, 2130969077, 2130969078, 2130969079, 2130969080,
            2130969081, 2130969254, 2130969585, 2130969653, 2130969669
       };
}
