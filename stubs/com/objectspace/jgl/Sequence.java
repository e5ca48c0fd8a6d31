/*
 * Stand-in for the JGL library's Sequence (com.objectspace.jgl), which no registry serves:
 * only the members that this project calls.
 */
package com.objectspace.jgl;

/**
 * An indexed container whose elements can be read and replaced by position.
 */
public interface Sequence {

    /** Returns the element at the given index. */
    Object at(int index);

    /** Replaces the element at the given index. */
    void put(int index, Object object);
}
