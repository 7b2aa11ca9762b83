package com.vungle.warren.error;

/** Stand-in for Vungle's error (see com.vungle.warren.Vungle): an exception with a code. */
public class VungleException extends Exception {
    public static final int NO_SERVE = 1;

    public VungleException(int exceptionCode) {
        super(exceptionCode == NO_SERVE ? "No fill." : "Vungle error " + exceptionCode);
    }
}
