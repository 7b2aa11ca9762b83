/*
 * Holds one shared integer constant, DEFAULT, equal to zero.
 */
package app.util;

import java.util.HashMap;
import java.util.Stack;

public class Defaults {
    public static final int DEFAULT = 0;

    static {
        new HashMap<>();
        new Stack<>();
    }

}
