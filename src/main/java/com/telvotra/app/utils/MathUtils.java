/*
 * Parity check: dividesByTwo is true for even n, negatives and zero included.
 */
package com.telvotra.app.utils;

public class MathUtils {

    public static boolean dividesByTwo(int n) {
        return n % 2 == 0;
    }
}
