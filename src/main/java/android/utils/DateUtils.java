package android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads HTTP dates, such as a Last-Modified header.
 */
public class DateUtils {
    /**
     * RFC 1123, RFC 1036 and ANSI C asctime(), the three forms HTTP/1.1 allows.
     */
    private static final String[] DATE_PATTERNS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "EEEE, dd-MMM-yy HH:mm:ss zzz",
            "EEE MMM d HH:mm:ss yyyy"
    };

    public static Date parseDate(String dateValue) throws DateParseException {
        for (String pattern : DATE_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return format.parse(dateValue);
            } catch (ParseException ignored) {
            }
        }
        throw new DateParseException("Unable to parse the date " + dateValue);
    }
}
