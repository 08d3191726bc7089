/*
 * Converts iterables into lists and collections. toList picks its result by size: it returns a
 * shared empty list, a single-element list or a new ArrayList copy made by toMutableList.
 * Iterables that are not collections are drained into an ArrayList by toCollection first.
 */
package collections;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionsKt {
    /**
     * Adds each element in iteration order to the caller's destination and returns that same
     * instance, so duplicates and prior contents are kept. A null argument is rejected through
     * Intrinsics before any element is read.
     */
    public static final <T, C extends Collection<? super T>> C toCollection(Iterable<? extends T> iterable, C destination) {
        if (iterable == null) {
            Intrinsics.checkNotNullParameter(iterable, "$this$toCollection");
            throw null;
        }
        if (destination == null) {
            Intrinsics.checkNotNullParameter(destination, "destination");
            throw null;
        }
        for (T element : iterable) {
            destination.add(element);
        }
        return destination;
    }

    public static final <T> List<T> toList(Iterable<? extends T> iterable) {
        if (iterable == null) {
            Intrinsics.checkNotNullParameter(iterable, "$this$toList");
            throw null;
        }
        boolean isCollection = iterable instanceof Collection;
        if (isCollection) {
            Collection collection = (Collection) iterable;
            switch (collection.size()) {
                case 0:
                    return (List) kotlin.collections.EmptyList.INSTANCE;
                case 1:
                    // For a List the single element is read by index; otherwise the iterator's
                    // first element is taken.
                    return (List) kotlin.collections.CollectionsKt.listOf((Object) (iterable instanceof List ? ((List) iterable).get(0) : iterable.iterator().next()));
                default:
                    // Two or more elements give a new mutable ArrayList; for example, a
                    // three-element set becomes an ArrayList of three.
                    return toMutableList(collection);
            }
        } else {
            if (!isCollection) {
                // The size is unknown in advance, so every element is copied into a fresh
                // ArrayList before optimizeReadOnlyList runs on it.
                return kotlin.collections.CollectionsKt.optimizeReadOnlyList(CollectionsKt.toCollection(iterable, new ArrayList<T>()));
            }
            return kotlin.collections.CollectionsKt.optimizeReadOnlyList((List) CollectionsKt.toMutableList((Collection) iterable));
        }
    }

    public static final <T> List<T> toMutableList(Collection<? extends T> collection) {
        if (collection == null) {
            Intrinsics.checkNotNullParameter(collection, "$this$toMutableList");
            throw null;
        }
        return new ArrayList<T>(collection);
    }
}
