package collections;

import a.b.j.a.C;

import collections.e_2;
import collections.i;
import d.d.b.h;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionsKt extends e_2 {
    public static final <T, C extends Collection<? super T>> C toCollection(Iterable<? extends T> iterable, C destination) {
        // Reaching throw null raises NullPointerException, so a null argument never gets to the
        // loop.
        if (iterable == null) {
            h.a("$this$toCollection");
            throw null;
        }
        if (destination == null) {
            h.a("destination");
            throw null;
        }
        // Elements are added in iteration order. The destination passed in is returned, not a
        // copy.
        for (T element : iterable) {
            destination.add(element);
        }
        return destination;
    }

    public static final <T> List<T> toList(Iterable<? extends T> iterable) {
        if (iterable == null) {
            h.a("$this$toList");
            throw null;
        }
        boolean isCollection = iterable instanceof Collection;
        if (isCollection) {
            Collection collection = (Collection) iterable;
            // Sizes 0 and 1 take dedicated paths. Larger collections are copied, so later changes
            // to the source do not show in the result.
            switch (collection.size()) {
                case 0:
                    return (List) i.a;
                case 1:
                    // A List is read with get(0) instead of creating an iterator.
                    return C.d(iterable instanceof List ? ((List) iterable).get(0) : iterable.iterator().next());
                default:
                    return toMutableList(collection);
            }
        } else {
            if (!isCollection) {
                // A non-collection iterable is first drained into a new ArrayList.
                return C.a((List) CollectionsKt.toCollection(iterable, new ArrayList<T>()));
            }
            return C.a((List) CollectionsKt.toMutableList((Collection) iterable));
        }
    }

    public static final <T> List<T> toMutableList(Collection<? extends T> collection) {
        if (collection == null) {
            h.a("$this$toMutableList");
            throw null;
        }
        // This always makes a new ArrayList, even when the input is already a list.
        return (List) (new ArrayList<T>(collection));
    }
}
