/*
 * Wraps a collection so that each Collection method except iterator takes the shared mutex before
 * forwarding to the wrapped object. The delegate and mutex fields come from SynchronizedDelegate,
 * and every forwarding method reaches the delegate through getCollection. Wrappers built on the
 * same mutex exclude one another's calls.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

/** A collection whose every call runs under the mutex; iterate it while holding the mutex. */
public class GuardedCollection extends SynchronizedDelegate implements Collection {
    private static final long serialVersionUID = 0L;

    public GuardedCollection(Object delegate, Object mutex) {
        super(delegate, mutex);
    }

    /**
     * The delegate is cast again on each call, so a delegate that is not a Collection fails with
     * ClassCastException at the first forwarded call.
     */
    public Collection getCollection() {
        return (Collection) delegate;
    }

    @Override
    public boolean add(Object e) {
        synchronized (mutex) {
            return getCollection().add(e);
        }
    }

    @Override
    public boolean addAll(Collection c) {
        synchronized (mutex) {
            return getCollection().addAll(c);
        }
    }

    @Override
    public void clear() {
        synchronized (mutex) {
            getCollection().clear();
        }
    }

    @Override
    public boolean contains(Object o) {
        synchronized (mutex) {
            return getCollection().contains(o);
        }
    }

    @Override
    public boolean containsAll(Collection c) {
        synchronized (mutex) {
            return getCollection().containsAll(c);
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized (mutex) {
            return getCollection().isEmpty();
        }
    }

    /**
     * Unlocked, so only the caller's own hold on the mutex covers later next and remove calls.
     */
    @Override
    public Iterator iterator() {
        return getCollection().iterator();
    }

    @Override
    public boolean remove(Object o) {
        synchronized (mutex) {
            return getCollection().remove(o);
        }
    }

    @Override
    public boolean removeAll(Collection c) {
        synchronized (mutex) {
            return getCollection().removeAll(c);
        }
    }

    @Override
    public boolean retainAll(Collection c) {
        synchronized (mutex) {
            return getCollection().retainAll(c);
        }
    }

    @Override
    public int size() {
        synchronized (mutex) {
            return getCollection().size();
        }
    }

    @Override
    public Object[] toArray() {
        synchronized (mutex) {
            return getCollection().toArray();
        }
    }

    /**
     * The array is filled while the lock is held, so it is one consistent snapshot that later
     * changes don't reach.
     */
    @Override
    public Object[] toArray(Object[] a) {
        synchronized (mutex) {
            return getCollection().toArray(a);
        }
    }
}
