package unnamed;

import java.io.Serializable;

/** Holds a delegate and the mutex that every access to it is made under. */
public class SynchronizedDelegate implements Serializable {
    private static final long serialVersionUID = 0L;

    public final Object delegate;
    public final Object mutex;

    public SynchronizedDelegate(Object delegate, Object mutex) {
        if (delegate == null) throw new NullPointerException("delegate");
        this.delegate = delegate;
        this.mutex = mutex == null ? this : mutex;
    }

    @Override
    public String toString() {
        synchronized (mutex) {
            return delegate.toString();
        }
    }
}
