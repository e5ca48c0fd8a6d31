/*
 * Stand-in for the JGL library's Pair (com.objectspace.jgl), which no registry serves:
 * only the members that this project calls.
 */
package com.objectspace.jgl;

/**
 * Two objects held together.
 */
public class Pair {

    public Object first;
    public Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
