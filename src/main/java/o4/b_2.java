package o4;

/**
 * A polynomial over an o4.a_2 field as MultiTask's Reed-Solomon encoder copy reads it (ZXing keeps
 * its own package-private): a the field, b the coefficients from the highest degree down, without
 * leading zeros; b() the degree, c() whether it is zero, a(other) the sum (which is also the
 * difference in these fields).
 */
public final class b_2 {
    public final a_2 a;
    public final int[] b;

    public b_2(a_2 field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.a = field;
        int first = 0;
        while (first < coefficients.length - 1 && coefficients[first] == 0) {
            first++;
        }
        if (first == 0) {
            this.b = coefficients;
        } else {
            this.b = new int[coefficients.length - first];
            System.arraycopy(coefficients, first, this.b, 0, this.b.length);
        }
    }

    public int b() {
        return b.length - 1;
    }

    public boolean c() {
        return b[0] == 0;
    }

    public b_2 a(b_2 other) {
        if (!a.equals(other.a)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (c()) {
            return other;
        }
        if (other.c()) {
            return this;
        }
        int[] smaller = b;
        int[] larger = other.b;
        if (smaller.length > larger.length) {
            smaller = other.b;
            larger = b;
        }
        // Terms are aligned at the lowest degree; in these fields adding is XOR.
        int[] sum = new int[larger.length];
        int lengthDiff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, lengthDiff);
        for (int i = lengthDiff; i < larger.length; i++) {
            sum[i] = smaller[i - lengthDiff] ^ larger[i];
        }
        return new b_2(a, sum);
    }
}
