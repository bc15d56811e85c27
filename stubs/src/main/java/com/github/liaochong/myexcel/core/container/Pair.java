// Stand-in for MyExcel's Pair container (com.github.liaochong:myexcel): a key/value couple, e.g. (written type, cell value).
package com.github.liaochong.myexcel.core.container;

public final class Pair<K, V> {

    private final K key;

    private final V value;

    private Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> Pair<K, V> of(K key, V value) {
        return new Pair<>(key, value);
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
