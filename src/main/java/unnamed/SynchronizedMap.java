/*
 * A Map whose overridden methods each take a shared mutex and then forward to the wrapped map
 * stored in the superclass's delegate field. Both are passed to the superclass by the constructor.
 * The entry, key and value views are created lazily, cached, and built around the same mutex as
 * the map. Only the identity check in equals runs without the lock.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class SynchronizedMap extends SynchronizedDelegate implements Map {
    private static final long serialVersionUID = 0;
    /**
     * The view caches are transient. After deserialization they are null and are rebuilt on first
     * access.
     */
    public transient SynchronizedCollection entrySetCache;
    public transient SynchronizedCollection keySetCache;
    public transient GuardedCollection valuesCache;

    public SynchronizedMap(Object obj, Object obj2) {
        super(obj, obj2);
    }

    @Override
    public final void clear() {
        synchronized (this.mutex) {
            getDelegate().clear();
        }
    }

    @Override
    public final boolean containsKey(Object obj) {
        boolean containsKey;
        synchronized (this.mutex) {
            containsKey = getDelegate().containsKey(obj);
        }
        return containsKey;
    }

    @Override
    public boolean containsValue(Object obj) {
        boolean containsValue;
        synchronized (this.mutex) {
            containsValue = getDelegate().containsValue(obj);
        }
        return containsValue;
    }

    /**
     * This method takes no lock itself, so each caller wraps its use in synchronized (mutex). It
     * is not final, so subclasses can return a narrower delegate type.
     */
    public Map getDelegate() {
        return (Map) this.delegate;
    }

    @Override
    public Set entrySet() {
        SynchronizedCollection synchronizedCollection;
        synchronized (this.mutex) {
            // The null check and the assignment both happen under the mutex, so concurrent callers
            // share one cached view instead of each building their own.
            if (this.entrySetCache == null) {
                this.entrySetCache = new SynchronizedCollection(getDelegate().entrySet(), this.mutex);
            }
            synchronizedCollection = this.entrySetCache;
        }
        return synchronizedCollection;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equals;
        // An identity match returns true without locking. Otherwise the delegate's own equals
        // decides, under the lock.
        if (obj == this) {
            return true;
        }
        synchronized (this.mutex) {
            equals = getDelegate().equals(obj);
        }
        return equals;
    }

    @Override
    public Object get(Object obj) {
        Object obj2;
        synchronized (this.mutex) {
            obj2 = getDelegate().get(obj);
        }
        return obj2;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        synchronized (this.mutex) {
            hashCode = getDelegate().hashCode();
        }
        return hashCode;
    }

    @Override
    public final boolean isEmpty() {
        boolean isEmpty;
        synchronized (this.mutex) {
            isEmpty = getDelegate().isEmpty();
        }
        return isEmpty;
    }

    @Override
    public Set keySet() {
        SynchronizedCollection synchronizedCollection;
        synchronized (this.mutex) {
            if (this.keySetCache == null) {
                this.keySetCache = new SynchronizedCollection(getDelegate().keySet(), this.mutex);
            }
            synchronizedCollection = this.keySetCache;
        }
        return synchronizedCollection;
    }

    @Override
    public final Object put(Object obj, Object obj2) {
        Object put;
        synchronized (this.mutex) {
            // The delegate's previous value for the key is read inside the same lock as the write,
            // so it matches the value that was replaced.
            put = getDelegate().put(obj, obj2);
        }
        return put;
    }

    @Override
    public final void putAll(Map map) {
        synchronized (this.mutex) {
            getDelegate().putAll(map);
        }
    }

    @Override
    public final Object remove(Object obj) {
        Object remove;
        synchronized (this.mutex) {
            remove = getDelegate().remove(obj);
        }
        return remove;
    }

    @Override
    public final int size() {
        int size;
        synchronized (this.mutex) {
            size = getDelegate().size();
        }
        return size;
    }

    @Override
    public Collection values() {
        GuardedCollection guardedCollection;
        synchronized (this.mutex) {
            if (this.valuesCache == null) {
                // Values get a GuardedCollection wrapper, while keys and entries get a
                // SynchronizedCollection. All three share this map's mutex.
                this.valuesCache = new GuardedCollection(getDelegate().values(), this.mutex);
            }
            guardedCollection = this.valuesCache;
        }
        return guardedCollection;
    }
}
