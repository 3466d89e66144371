/*
 * Holds at most a fixed number of elements, five by default, by dropping the oldest when offer is
 * called on a full queue.
 */
package com.brarano.task;

import java.util.LinkedList;

public class LimitQueue<T> extends LinkedList<T> {

    private final int mMaxSize;

    public LimitQueue() {
        this.mMaxSize = 5;
    }

    public LimitQueue(int mMaxSize) {
        this.mMaxSize = mMaxSize;
    }

    /**
     * When full, the head is dropped first: offering 6 to [1..5] gives [2..6].
     */
    @Override
    public boolean offer(T t) {
        boolean result;
        if (isFull()) {
            super.poll();
            super.offer(t);
            result = true;
        } else {
            result = super.offer(t);
        }

        return result;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public boolean isFull() {
        return size() == mMaxSize;
    }
}
