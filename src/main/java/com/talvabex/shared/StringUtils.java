package com.talvabex.shared;

public class StringUtils {


    public static final int INDEX_NOT_FOUND = -1;
    /**
     * <p>Strips any of a set of characters from the start of a string.</p>
     *
     * <p>A <code>null</code> source string will return <code>null</code>.
     * An empty ("") source string will return the empty string.
     * A <code>null</code> stripChars strips whitespace.
     * An empty stripChars returns the source string.</p>
     *
     * @param str the String to strip, may be null
     * @param stripChars the characters to strip, null means whitespace
     * @return the stripped String, <code>null</code> if null String input
     */
    static public String stripStart(String str, String stripChars){

        if (str == null) {
            return str;
        }
        int strLen = str.length();
        if (strLen == 0) {
            return str;
        }

        int start = 0;
        if (stripChars == null) {
            // With null stripChars, Character.isWhitespace decides; all-whitespace input gives "".
            while ((start != strLen) && Character.isWhitespace(str.charAt(start))) {
                start++;
            }
        } else if (stripChars.isEmpty()) {
            return str;
        } else {
            // Leading chars are dropped while they appear in stripChars: stripStart("xxyab", "xy")
            // gives "ab".
            while ((start != strLen) && (stripChars.indexOf(str.charAt(start)) != INDEX_NOT_FOUND)) {
                start++;
            }
        }

        return str.substring(start);
    }
}
