package util;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Holds an immutable pair of values, compared component by component.
 */
public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }

    @Override
    public boolean equals(Object other) {
        // Same instance is equal at once; otherwise both components must match, with nulls
        // compared safely.
        return this != other ? (other instanceof Pair
                ? Intrinsics.areEqual(this.first, ((Pair) other).first) && Intrinsics.areEqual(this.second, ((Pair) other).second)
                : false) : true;
    }

    @Override
    public int hashCode() {
        // A null component counts as 0, so the result is 31 × hash(first) + hash(second). For
        // example, hashes 2 and 5 give 67.
        int result = this.first != null ? this.first.hashCode() : 0;
        int scaled = result * 31;
        result = this.second != null ? this.second.hashCode() : 0;
        return scaled + result;
    }
}
