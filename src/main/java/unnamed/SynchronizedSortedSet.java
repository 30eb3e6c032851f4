/*
 * Wraps a sorted set so that every access runs while holding a shared mutex object. Range views
 * from headSet, subSet and tailSet are wrapped with the same mutex. As a result, operations on a
 * view and on its parent lock the same monitor and are serialized against each other. The
 * underlying set is reached through getSortedSet, which casts what the parent collection holds.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Set;
import java.util.SortedSet;

public class SynchronizedSortedSet extends SynchronizedCollection implements SortedSet {

    private static final long serialVersionUID = 0L;

    public SynchronizedSortedSet(Object sortedSet, Object mutex) {
        super(sortedSet, mutex);
    }

    @Override
    public final Comparator comparator() {
        Object mutex = this.mutex;
        synchronized (mutex) {
            return getSortedSet().comparator();
        }
    }

    @Override
    public Collection getCollection() {
        return getSortedSet();
    }

    @Override
    public Set getSet() {
        return getSortedSet();
    }

    public SortedSet getSortedSet() {
        // Casts the parent's set to SortedSet; getSet and getCollection both route through here,
        // so callers see the sorted type.
        return (SortedSet) super.getSet();
    }

    @Override
    public final Object first() {
        Object mutex = this.mutex;
        synchronized (mutex) {
            return getSortedSet().first();
        }
    }

    @Override
    public SortedSet headSet(Object toElement) {
        Object mutex = this.mutex;
        synchronized (mutex) {
            SortedSet headSet = getSortedSet().headSet(toElement);
            Object obj = this.mutex;
            // The view reuses this.mutex rather than a new lock, so its operations stay serialized
            // with the parent's.
            return new SynchronizedSortedSet(headSet, obj);
        }
    }

    @Override
    public final Object last() {
        Object mutex = this.mutex;
        synchronized (mutex) {
            return getSortedSet().last();
        }
    }

    @Override
    public SortedSet subSet(Object fromElement, Object toElement) {
        Object mutex = this.mutex;
        synchronized (mutex) {
            SortedSet subSet = getSortedSet().subSet(fromElement, toElement);
            Object obj = this.mutex;
            // Same shared-mutex rule as headSet: the range view locks the parent's monitor.
            return new SynchronizedSortedSet(subSet, obj);
        }
    }

    @Override
    public SortedSet tailSet(Object fromElement) {
        Object mutex = this.mutex;
        synchronized (mutex) {
            SortedSet tailSet = getSortedSet().tailSet(fromElement);
            Object obj = this.mutex;
            // Same shared-mutex rule as headSet: the tail view locks the parent's monitor.
            return new SynchronizedSortedSet(tailSet, obj);
        }
    }
}
