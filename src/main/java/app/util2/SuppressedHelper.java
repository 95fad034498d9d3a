/*
 * Looks up Throwable's public addSuppressed(Throwable) by reflection once, when the class loads,
 * and stores it in addSuppressedMethod. The field is null when the runtime's Throwable has no such
 * public method. A second scan over the same method array searches for getSuppressed by name.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class SuppressedHelper {

    /**
     * Set exactly once by the static initializer; callers must check it for null before invoking
     * it.
     */
    public static final Method addSuppressedMethod;

    static {
        Method obj;
        final Method[] throwableMethods = Throwable.class.getMethods();
        Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
        final int length = throwableMethods.length;
        int index = 0;
        // Find Throwable.addSuppressed(Throwable) by reflection
        while (true) {
            // Reaching the end without a match leaves obj null, which becomes the field's value.
            if (index >= length) {
                obj = null;
                break;
            }
            obj = throwableMethods[index];
            if (Intrinsics.areEqual(obj.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = obj.getParameterTypes();
                Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                // Only a one-parameter method qualifies; for any other count, p stays null and the
                // check below fails.
                Object p = parameterTypes.length == 1 ? parameterTypes[0] : null;
                // Breaking here keeps obj pointing at the matching Method.
                if (Intrinsics.areEqual(p, Throwable.class)) {
                    break;
                }
            }
            index++;
        }
        addSuppressedMethod = obj;
        int getterIndex = 0;
        // Stops at the first method named getSuppressed, or after all length entries.
        while (getterIndex < length) {
            Method throwableMethod = throwableMethods[getterIndex];
            if (Intrinsics.areEqual(throwableMethod.getName(), "getSuppressed"))  {
                break;
            }
            getterIndex++;
        }
    }
}
