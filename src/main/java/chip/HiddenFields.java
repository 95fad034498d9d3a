/*
 * Reads one private field of an object by reflection.
 */
package chip;

import java.lang.reflect.Field;

/**
 * Reads a private field of a Material class that gives no getter for it (Chip's listeners,
 * ChipDrawable's shouldDrawText, TextDrawableHelper's delegate), as the helpers here need.
 */
final class HiddenFields {
    static Object read(Class owner, Object target, String name) {
        try {
            // getDeclaredField looks only in owner, not in its superclasses, so owner must be the
            // declaring class.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
