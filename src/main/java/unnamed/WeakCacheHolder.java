/*
 * Holds one shared instance and a process-wide WeakHashMap cache, whose entries drop out once
 * their keys are no longer strongly reachable.
 */
package unnamed;

import java.util.WeakHashMap;

public final class WeakCacheHolder {

    public static final WeakCacheHolder Instance;

    public static final WeakHashMap cache;

    static {
        WeakCacheHolder weakCacheHolder = new WeakCacheHolder();
        Instance = weakCacheHolder;
        cache = new WeakHashMap();
    }
}
