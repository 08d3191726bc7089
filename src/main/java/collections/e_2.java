package collections;

/**
 * The superclass of CollectionsKt. Its counterpart in kotlin-stdlib is not public, and
 * CollectionsKt uses none of its members, so it is empty.
 */
public class e_2 {
}
