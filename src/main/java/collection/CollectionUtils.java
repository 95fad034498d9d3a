/*
 * Static helper that drains a Kotlin Sequence into a List, walking its iterator once.
 */
package collection;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtils extends ListBase {

    /**
     * An empty sequence gives the empty list and a one-element sequence a single-element list;
     * only two or more elements build a fresh ArrayList.
     */
    public static List toList(Sequence iterable) {
        Iterator it = iterable.iterator();
        if (!it.hasNext()) {
            return CollectionsKt.emptyList();
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return CollectionsKt.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }

}
