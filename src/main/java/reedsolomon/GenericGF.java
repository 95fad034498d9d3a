/*
 * Builds exp and log tables for GF(size) so field multiplication becomes adding logarithms, and
 * holds the zero polynomial and generator base for the encoder.
 */
package reedsolomon;

/**
 * A Galois field GF(size) as MultiTask's Reed-Solomon encoder copy (ZXing's encoder, whose field
 * members are package-private) reads it: the exp and log tables, the zero polynomial, the size and
 * the generator base.
 */
public final class GenericGF {
    public final int[] expTable;
    public final int[] logTable;
    public final GenericGFPoly zero;
    public final int size;
    public final int generatorBase;

    /**
     * Builds the tables from the field's irreducible polynomial (as bits, e.g. 0x011D for
     * QR codes' GF(256)).
     */
    public GenericGF(int primitive, int size, int generatorBase) {
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            // Doubling past size reduces by the primitive polynomial, and the mask keeps x below
            // size. In GF(256) with 0x011D, 128*2 gives 256, and 256 XOR 0x11D masked gives 29.
            x *= 2;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        // The loop stops at size-1 because for a primitive polynomial expTable[size-1] wraps back
        // to 1. logTable[0] stays 0 and is never read, since multiply returns early for zero.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        this.zero = new GenericGFPoly(this, new int[]{0});
    }

    /** The product of two field elements, through the log and exp tables. */
    public int multiply(int x, int y) {
        if (x == 0 || y == 0) {
            return 0;
        }
        // Logs add modulo size-1; in GF(256), 2*2 gives expTable[(1+1)%255], which is 4.
        return expTable[(logTable[x] + logTable[y]) % (size - 1)];
    }
}
