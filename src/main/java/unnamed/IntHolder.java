/*
 * Wraps a public int array; toString returns an empty string.
 */
package unnamed;

public final class IntHolder {

    public int[] values;

    public final String toString() {
        return "";
    }
}
