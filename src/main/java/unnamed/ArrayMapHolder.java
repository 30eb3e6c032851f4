/*
 * Holds two shared SimpleArrayMap registries, each created once at class load.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;

public abstract class ArrayMapHolder {
    public static final SimpleArrayMap firstRegistry = new SimpleArrayMap<>();
    public static final SimpleArrayMap secondRegistry = new SimpleArrayMap<>();

}
