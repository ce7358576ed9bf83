/*
 * Checks that DateUtils.parseDate reads an HTTP-date and refuses free text.
 */
package android.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DateUtilsTest {
    private static final long OCT_21_2015_0728_UTC = 1445412480000L;

    @Test
    public void parsesHttpDate() throws Exception {
        // Compares epoch milliseconds, so the JVM's default time zone plays no part.
        assertEquals(OCT_21_2015_0728_UTC, DateUtils.parseDate("Wed, 21 Oct 2015 07:28:00 GMT").getTime());
    }

    @Test(expected = DateParseException.class)
    public void garbageIsRefused() throws Exception {
        DateUtils.parseDate("yesterday");
    }
}
