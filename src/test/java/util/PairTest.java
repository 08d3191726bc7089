/*
 * Checks Pair's value semantics. Equality needs both parts to match, and null parts are allowed.
 * The hash is 31 times the first part's hash plus the second's, with null counting as 0. toString
 * prints "(first, second)".
 */
package util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class PairTest {

    @Test
    public void equalsHashCodeAndToStringFollowBothParts() {
        Pair<String, Integer> pair = new Pair<>("a", 1);
        assertEquals(new Pair<>("a", 1), pair);
        assertNotEquals(new Pair<>("b", 1), pair);
        assertNotEquals(new Pair<>("a", 2), pair);
        // A string that reads like the pair's toString is still not equal to it.
        assertFalse(pair.equals("(a, 1)"));
        assertEquals(new Pair<>(null, null), new Pair<>(null, null));
        // "a" hashes to 97 and Integer 1 to 1, so the expected value is 31 × 97 + 1 = 3008.
        assertEquals(31 * "a".hashCode() + 1, pair.hashCode());
        assertEquals(0, new Pair<>(null, null).hashCode());
        assertEquals("(a, 1)", pair.toString());
    }
}
