/*
 * Kotlin function object that ignores its argument and returns a random boxed Integer.
 */
package collection;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.random.Random;

public final class RandomIdGenerator extends Lambda implements Function1 {
    /**
     * The bound 2147418112 is Integer.MAX_VALUE minus 65535, so the largest result, 2147418111 +
     * 65536, is exactly MAX_VALUE with no overflow.
     */
    @Override
    public final Object invoke(Object obj) {
        // Random value from 65536 up to Integer.MAX_VALUE
        return Integer.valueOf(Random.Default.nextInt(2147418112) + 65536);
    }

    public RandomIdGenerator(int arity) {
        super(arity);
    }
}
