/*
 * Represents a polynomial over a GenericGF as its coefficient array, normalizing away leading
 * zeros so that the degree and the zero test read directly off the array. Addition XORs
 * coefficients aligned at the lowest degree, and both operands must share the same field instance.
 */
package reedsolomon;

/**
 * A polynomial over a GenericGF field as MultiTask's Reed-Solomon encoder copy reads it (ZXing
 * keeps its own package-private): the coefficients run from the highest degree down, without leading
 * zeros; the sum is also the difference in these fields.
 */
public final class GenericGFPoly {
    public final GenericGF field;
    public final int[] coefficients;

    public GenericGFPoly(GenericGF field, int[] coefficients) {
        // An empty array has no degree; the zero polynomial is {0}.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int first = 0;
        // Leading zeros are stripped but the last coefficient is kept, so {0,3,1} becomes {3,1}
        // with degree 1, and {0,0} becomes {0}.
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        if (first == 0) {
            // With no leading zero, the caller's array is kept rather than copied, so later writes
            // to it change this polynomial.
            this.coefficients = coefficients;
        } else {
            this.coefficients = new int[coefficients.length - first];
            System.arraycopy(coefficients, first, this.coefficients, 0, this.coefficients.length);
        }
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        // This test is valid only because the constructor strips leading zeros, leaving {0} as the
        // one form with a zero lead.
        return coefficients[0] == 0;
    }

    public GenericGFPoly addOrSubtract(GenericGFPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            // The other operand is returned itself, not a copy.
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smaller = coefficients;
        int[] larger = other.coefficients;
        if (smaller.length > larger.length) {
            smaller = other.coefficients;
            larger = coefficients;
        }
        // Terms are aligned at the lowest degree; in these fields adding is XOR.
        int[] sum = new int[larger.length];
        // For {1,2,3} plus {5,6}, lengthDiff is 1, sum starts as {1}, and then 2^5=7 and 3^6=5
        // give {1,7,5}.
        int lengthDiff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, lengthDiff);
        for (int i = lengthDiff; i < larger.length; i++) {
            sum[i] = smaller[i - lengthDiff] ^ larger[i];
        }
        // Wrapping the sum strips any leading zeros the XOR made, so {3} plus {3} gives {0}.
        return new GenericGFPoly(field, sum);
    }
}
