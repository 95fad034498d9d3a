package collection;

import app.util.ListFactory;

import lists.EmptyListImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtils extends ListBase {

    /**
     * Takes one iterator. Empty input gives the shared empty list, one element a ListFactory list,
     * and more a new ArrayList.
     */
    public static List toList(SourceIterable iterable) {
        Iterator it = iterable.iterator();
        if (!it.hasNext()) {
            return EmptyListImpl.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return ListFactory.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }

}
