package app.ads.offline;

import java.util.Comparator;

/**
 * Stand-in for the Google Mobile Ads content-rating comparator (library not served): null ranks
 * lowest, other values in string order.
 */
public final class RankComparator {
    public static final Comparator<String> INSTANCE = Comparator.nullsFirst(Comparator.naturalOrder());
}
