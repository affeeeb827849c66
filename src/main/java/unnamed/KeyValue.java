/*
 * Holds a mutable pair of strings; the no-argument constructor leaves both strings empty.
 */
package unnamed;

public final class KeyValue {
	public String key = "";
	public String value = "";

	public KeyValue(String k, String v) {
		key = k;
		value = v;
	}

	public KeyValue() {
	}
}
