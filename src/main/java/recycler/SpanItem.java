/*
 * Holds one adapter position in a mutable field so a copied span lookup can shift it in place.
 */
package recycler;

/**
 * A full-span item record of a staggered grid's span lookup, as DependencyDaoWrapper's copy of
 * that lookup shifts it (RecyclerView keeps its own package-private): the adapter position.
 */
public class SpanItem {
    public int position;
}
