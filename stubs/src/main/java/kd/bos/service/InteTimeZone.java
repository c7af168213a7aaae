// Stand-in for the host platform (kd.bos): a user's time zone.
package kd.bos.service;

import java.util.TimeZone;

public class InteTimeZone {
    private final TimeZone timeZone;

    public InteTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }
}
