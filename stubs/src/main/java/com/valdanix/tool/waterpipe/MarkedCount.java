// Stand-in for the pipe-network library's MarkedCount: wraps a network element and counts how often a walk reached it.
package com.valdanix.tool.waterpipe;

public class MarkedCount<T> {

    private final T target;

    private int count;

    public MarkedCount(T target) {
        this.target = target;
    }

    public T get() {
        return target;
    }

    public int getCount() {
        return count;
    }

    public void mark() {
        count++;
    }
}
