/*
 * Holds a closed float interval and answers membership and ordering queries; the Comparable entry
 * points unbox through Number and then call the float methods. A range whose start exceeds its
 * end, or that has a NaN bound, is empty, and equals and hashCode treat all empty ranges alike.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * A range of values of type `Float`.
 */
public final class ClosedFloatRange implements BoundedRange {
    public final float start;
    public final float endInclusive;

    public ClosedFloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public boolean containsValue(Comparable value) {
        // Any Number is accepted and narrowed to float; an argument that is not a Number throws
        // ClassCastException.
        return containsFloat(((Number) value).floatValue());
    }

    @Override
    public boolean lessThanOrEqualValues(Comparable first, Comparable second) {
        return lessThanOrEqual(((Number) first).floatValue(), ((Number) second).floatValue());
    }

    public boolean containsFloat(float v) {
        return v >= start && v <= endInclusive;
    }

    public boolean lessThanOrEqual(float a, float b) {
        return a <= b;
    }

    @Override
    public boolean equals(@org.jetbrains.annotations.Nullable Object other) {
        return other instanceof ClosedFloatRange && (isEmpty() && ((ClosedFloatRange) other).isEmpty() ||
                (start == ((ClosedFloatRange) other).start && endInclusive == ((ClosedFloatRange) other).endInclusive));
    }

    @Override
    public int hashCode() {
        // Returning -1 for every empty range keeps the hash consistent with equals, which treats
        // 3..1 and 5..2 as equal.
        return isEmpty() ? -1 : (31 * Float.valueOf(start).hashCode() + Float.valueOf(endInclusive).hashCode());
    }

    @Override
    public boolean isEmpty() {
        // The negated <= also makes the range empty when a bound is NaN, since every comparison
        // with NaN is false; 2..1 is empty and 1..1 holds one value.
        return !(start <= endInclusive);
    }

    @NotNull
    @Override
    public String toString() {
        return start + ".." + endInclusive;
    }

    @NotNull
    @Override
    public Float getEndInclusive() {
        return endInclusive;
    }

    @NotNull
    @Override
    public Float getStart() {
        return start;
    }
}
