/*
 * Assertion helpers that signal a broken precondition by throwing IllegalArgumentException, with a
 * default message when none is given.
 */
package com.samsung.sgi.app.launcher.windset;

public final class Shall {
    private static final String IDS_ASSERTION_FAILED = "assertion failed";

    private Shall() {
    }

    public static void fail() {
        Shall.fail(IDS_ASSERTION_FAILED);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * Throws with the given message when aObject is null, and otherwise returns with no effect.
     */
    public static void beNotNull(Object aObject, String message) {
        if (aObject == null) {
            Shall.fail(message);
        }
    }

    public static void beNotNull(Object aObject) {
        if (aObject == null) {
            Shall.fail();
        }
    }
}
