package support;

/**
 * Stand-in for a Google Mobile Ads int-enum helper (library not served; each enum constant is
 * kept as its ordinal + 1): gives the constant's ordinal.
 */
public final class IntEnums {
    public static int toValue(int constant) {
        return constant - 1;
    }
}
