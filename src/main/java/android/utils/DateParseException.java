package android.utils;

/**
 * A date string that none of the HTTP date formats can read.
 */
public class DateParseException extends Exception {

    public DateParseException(String message) {
        super(message);
    }
}
