/*
 * Index i is stored in this word when it is below 64; otherwise it is stored further along the
 * chain reached through next, with 64 subtracted at each step. get, set, insert and remove recurse
 * along the chain and may add words. insert and remove carry the boundary bit between words. With
 * kind 0, BillingManager stores itself in next and a start time in bits, and queryPurchases relies
 * on that.
 */
package app.billing;

import com.google.android.gms.tasks.OnFailureListener;

import app.work.db.TimeRecord;

import app.ui.StoreResult;

import android.util.Log;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Bit set kept in 64-bit words chained through {@code next}. With other kinds it also serves as
 * a purchase-query callback and as a failure listener that stores the timestamp.
 */
public final class LongBitSet implements OnFailureListener
{
    public final int kind;
    public Object next;
    public long bits;

    public void clear(int i) {
        if (i >= 64) { LongBitSet b = (LongBitSet) next; if (b != null) b.clear(i - 64); return; }
        bits &= ~(1L << i);
    }
    /**
     * Example: bits 0b1011 and i 2 are masked with 0b11, giving 2. An i of 64 or more counts this
     * whole word and recurses with i - 64.
     */
    public int countOnesBefore(int i) {
        LongBitSet b = (LongBitSet) next;
        if (b == null) return i >= 64 ? Long.bitCount(bits) : Long.bitCount(bits & ((1L << i) - 1));
        if (i < 64) return Long.bitCount(bits & ((1L << i) - 1));
        return b.countOnesBefore(i - 64) + Long.bitCount(bits);
    }

    public void ensureNext() {
        if ((LongBitSet) next == null) next = new LongBitSet();
    }
    public boolean get(int i) {
        // Reading past the end appends a zero word, so even get can grow the chain.
        if (i >= 64) { ensureNext(); return ((LongBitSet) next).get(i - 64); }
        return (bits & (1L << i)) != 0;
    }
    
    /**
     * Example: bits 0b101 with insert(1, true) shifts bit 1 and above up to 0b1000, keeps bit 0 to
     * give 0b1001, then sets bit 1 for 0b1011.
     */
    public void insert(int i, boolean value) {
        if (i >= 64) { ensureNext(); ((LongBitSet) next).insert(i - 64, value); return; }
        // the top bit is shifted out and carried into the next word
        boolean last = (bits & Long.MIN_VALUE) != 0;
        long below = (1L << i) - 1;
        bits = (bits & ~below) << 1 | (bits & below);
        if (value) set(i); else clear(i);
        // An existing next word always gets the carry, even a zero one, so its bits shift up as
        // well.
        if (last || next != null) { ensureNext(); ((LongBitSet) next).insert(0, last); }
    }

    public void queryPurchases(StoreResult result, List purchases) {
        Log.i("BillingManager", "Querying purchases elapsed time: " + (System.currentTimeMillis() - bits) + "ms");
        BillingManager m = (BillingManager) next;
        m.onPurchasesUpdated(result, purchases);
    }

    public boolean remove(int i) {
        if (i >= 64) { ensureNext(); return ((LongBitSet) next).remove(i - 64); }
        boolean r = (bits & (1L << i)) != 0;
        bits &= ~(1L << i);
        // Bit i is cleared first, so rotating the upper part brings a zero into bit 63.
        bits = (bits & ((1L << i) - 1)) | (Long.rotateRight(bits & ~((1L << i) - 1), 1));
        // pull the lowest bit of the next word into the top position
        if (next != null) {
            if (((LongBitSet) next).get(0)) set(63);
            ((LongBitSet) next).remove(0);
        }
        return r;
    }
    public void reset() {
        bits = 0;
        LongBitSet b = (LongBitSet) next;
        if (b != null) b.reset();
    }

    public LongBitSet() { this.kind = 1; }

    /**
     * Copies the timestamp held in bits into the TimeRecord's lastTime; the exception itself is
     * ignored.
     */
    @Override
    public void onFailure(Exception ex) {
        TimeRecord dao = (TimeRecord) next;
        ((AtomicLong) dao.lastTime).set(bits);
    }
    
    public void set(int i) {
        if (i >= 64) { ensureNext(); ((LongBitSet) next).set(i - 64); return; }
        bits |= 1L << i;
    }
    public LongBitSet(Object dao, long timestamp, int kind) { this.kind = kind; this.next = dao; this.bits = timestamp; }

    @Override
    public String toString() {
        if (kind != 1) return super.toString();
        // Higher words print first, separated by "xx". toBinaryString drops leading zeros, so word
        // widths vary.
        return (LongBitSet) next == null ? Long.toBinaryString(bits) : ((LongBitSet) next).toString() + "xx" + Long.toBinaryString(bits);
    }
}
