/*
 * Holds a field separator string and a mutable key, initially null.
 */
package com.pellavio.p2p.util;

public class Constant {
    public static final String PART_MARK = "~|~";
    public static String KEY = null;	
}
