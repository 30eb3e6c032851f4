/*
 * Models a cut placed just above one non-null endpoint: as a lower bound it excludes the endpoint,
 * and as an upper bound it includes it. The discrete-domain methods step to the successor through
 * next. When no successor exists they fall back to the AboveAll or BelowAll constants.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.BoundType;
import com.google.common.collect.DiscreteDomain;
import com.google.common.collect.Range;

public final class AboveValue extends Cut {
    private static final long serialVersionUID = 0L;

    /**
     * Rejects a null endpoint at once, so every other method can dereference it freely.
     */
    public AboveValue(Comparable comparable) {
        super(Preconditions.checkNotNull(comparable));
    }

    @Override
    public final Comparable greatestValueBelow(DiscreteDomain discreteDomain) {
        return this.endpoint;
    }

    @Override
    public final Comparable leastValueAbove(DiscreteDomain discreteDomain) {
        // With integers and endpoint 5 this gives 6; it is null when the domain has no successor,
        // and that null is passed straight through.
        return discreteDomain.next(this.endpoint);
    }

    @Override
    public final Cut canonical(DiscreteDomain discreteDomain) {
        Comparable next = discreteDomain.next(this.endpoint);
        // The canonical form is the cut at the successor, e.g. above 5 becomes the cut at 6; with
        // no successor the AboveAll constant is used.
        return next != null ? Cut.cutAt(next) : AboveAll.INSTANCE;
    }

    @Override
    public final boolean isLessThan(Comparable comparable) {
        Range range = Range.all();
        // True only when the value exceeds the endpoint; a value equal to the endpoint returns
        // false.
        return this.endpoint.compareTo(comparable) < 0;
    }

    @Override
    public final BoundType typeAsLowerBound() {
        return BoundType.OPEN;
    }

    @Override
    public final BoundType typeAsUpperBound() {
        return BoundType.CLOSED;
    }

    @Override
    public final Cut withLowerBound(BoundType boundType, DiscreteDomain discreteDomain) {
        switch (boundType) {
            case CLOSED: {
                Comparable next = discreteDomain.next(this.endpoint);
                // A closed lower bound starts at the successor, e.g. (5 becomes a cut at 6; with
                // no successor BelowAll is returned.
                return next == null ? BelowAll.INSTANCE : Cut.cutAt(next);
            }
            case OPEN:
                return this;
            default:
                throw new AssertionError();
        }
    }

    @Override
    public final Cut withUpperBound(BoundType boundType, DiscreteDomain discreteDomain) {
        switch (boundType) {
            case CLOSED:
                return this;
            case OPEN: {
                Comparable next = discreteDomain.next(this.endpoint);
                // An open upper bound ends before the successor, e.g. 5] becomes a cut at 6; with
                // no successor AboveAll is returned.
                return next == null ? AboveAll.INSTANCE : Cut.cutAt(next);
            }
            default:
                throw new AssertionError();
        }
    }

    @Override
    public final void describeAsLowerBound(StringBuilder sb) {
        sb.append('(');
        sb.append(this.endpoint);
    }

    @Override
    public final void describeAsUpperBound(StringBuilder sb) {
        sb.append(this.endpoint);
        sb.append(']');
    }

    @Override
    public final int hashCode() {
        // Bitwise complement of the endpoint's hash, e.g. hash 5 gives -6.
        return ~this.endpoint.hashCode();
    }

    @Override
    public final String toString() {
        // Endpoint 5 prints as a slash, 5, then a backslash.
        return "/" + this.endpoint + "\\";
    }
}
