/*
 * Checks the CollectionsKt helpers called from Java. toList gives an equal list for an empty list,
 * a single item, a non-List collection and a bare lambda Iterable, and later changes to the source
 * do not affect the result. toCollection adds into the destination it is given and returns that
 * same object. toMutableList returns a separate list that can grow without touching its source.
 */
package collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CollectionsKtTest {

    @Test
    public void toListOfNoneOneAndSeveralItems() {
        assertEquals(Collections.emptyList(), CollectionsKt.toList(new ArrayList<String>()));
        assertEquals(Arrays.asList("x"), CollectionsKt.toList(Arrays.asList("x")));
        assertEquals(Arrays.asList("y"), CollectionsKt.toList(new ArrayDeque<>(Arrays.asList("y"))));
        List<String> source = new ArrayList<>(Arrays.asList("a", "b", "c"));
        List<String> copy = CollectionsKt.toList(source);
        // Changing the source after the call shows that toList returned a copy, not a view.
        source.set(0, "z");
        assertEquals(Arrays.asList("a", "b", "c"), copy);
        // A lambda Iterable offers only iterator(), so this case is handled purely by iteration.
        Iterable<String> plain = () -> Arrays.asList("p", "q").iterator();
        assertEquals(Arrays.asList("p", "q"), CollectionsKt.toList(plain));
    }

    @Test
    public void toCollectionAppendsToTheGivenOneAndToMutableListCopies() {
        List<String> destination = new ArrayList<>(Arrays.asList("a"));
        // assertSame proves the destination itself is returned, and the next check shows the new
        // elements follow its existing "a".
        assertSame(destination, CollectionsKt.toCollection(Arrays.asList("b", "c"), destination));
        assertEquals(Arrays.asList("a", "b", "c"), destination);

        List<String> copy = CollectionsKt.toMutableList(destination);
        assertNotSame(destination, copy);
        // Adding to the copy and then rechecking the destination shows the two lists do not share
        // storage.
        copy.add("d");
        assertEquals(Arrays.asList("a", "b", "c"), destination);
        assertEquals(Arrays.asList("a", "b", "c", "d"), copy);
    }
}
