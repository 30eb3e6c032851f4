package unnamed;

import java.util.Set;

/** A set whose every call runs under the mutex; equal to any set with the same elements. */
public class SynchronizedCollection extends GuardedCollection implements Set {
    private static final long serialVersionUID = 0L;

    public SynchronizedCollection(Object delegate, Object mutex) {
        super(delegate, mutex);
    }

    public Set getSet() {
        return (Set) delegate;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        synchronized (mutex) {
            return getSet().equals(o);
        }
    }

    @Override
    public int hashCode() {
        synchronized (mutex) {
            return getSet().hashCode();
        }
    }
}
