/*
 * Splits a string on every occurrence of a literal separator, scanning left to right and returning
 * all pieces in order, including empty ones.
 */
package unnamed;

import java.util.Vector;

public final class StringUtils {

    public static String[] split(String original, String separator) {
        Vector nodes = new Vector();
        // For example, split("a,,b", ",") yields "a", "", "b". The final remainder is always
        // appended, so input with no separator gives a one-element array.
        int index = original.indexOf(separator);
        while (index >= 0) {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        nodes.addElement(original);

        String[] result = new String[nodes.size()];

        if (nodes.size() > 0) {
            for (int loop = 0; loop < nodes.size(); loop++) {
                result[loop] = (String) nodes.elementAt(loop);

            }
            return result;
        }
        return result;
    }

}
