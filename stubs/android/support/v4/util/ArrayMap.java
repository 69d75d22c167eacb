// Stand-in for the support library's android.support.v4.util.ArrayMap (support-v4): the
// framework's android.util.ArrayMap (a final class) behind the support name.
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * A memory-saving map; the framework ArrayMap it wraps holds the entries.
 */
public class ArrayMap<K, V> extends AbstractMap<K, V> {
    /**
     * No indexed keyAt or valueAt here, unlike the support ArrayMap.
     */
    private final android.util.ArrayMap<K, V> map;

    public ArrayMap() {
        map = new android.util.ArrayMap<>();
    }

    public ArrayMap(int capacity) {
        map = new android.util.ArrayMap<>(capacity);
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return map.remove(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
