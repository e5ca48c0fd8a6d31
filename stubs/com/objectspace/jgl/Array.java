/*
 * Stand-in for the JGL library's Array (com.objectspace.jgl), which no registry serves:
 * only the members that this project calls.
 */
package com.objectspace.jgl;

import java.util.ArrayList;
import java.util.List;

/**
 * A growable Sequence kept in insertion order.
 */
public class Array implements Sequence {

    private final List<Object> elements = new ArrayList<>();

    /** Appends an element at the end. */
    public void add(Object object) {
        elements.add(object);
    }

    public int size() {
        return elements.size();
    }

    public Object at(int index) {
        return elements.get(index);
    }

    public void put(int index, Object object) {
        elements.set(index, object);
    }

    public String toString() {
        return elements.toString();
    }
}
