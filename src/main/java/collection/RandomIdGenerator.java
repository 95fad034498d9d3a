package collection;

import functions.UnaryFunction;

import random.RandomDefaults;

import runtime.BaseLambda;

public final class RandomIdGenerator extends BaseLambda implements UnaryFunction {
    /**
     * nextInt(2147418112) gives 0 to 2147418111, so adding 65536 gives at most 2147483647 and
     * never overflows.
     */
    @Override
    public final Object invoke(Object obj) {
        // Random value from 65536 up to Integer.MAX_VALUE
        return Integer.valueOf(RandomDefaults.DEFAULT.getRandom().nextInt(2147418112) + 65536);
    }

    public RandomIdGenerator(int arity) {
        super(arity);
    }
}
