/*
 * Holds a single compile-time constant flag, DEBUG, set to false.
 */
package itop.mobile.xsimplenote;

public final class DebugFlags {
    public static final boolean DEBUG = false;
}
