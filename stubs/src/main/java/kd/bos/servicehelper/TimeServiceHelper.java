// Stand-in for the host platform (kd.bos): the time now and the user's time zone, from the host's settings.
package kd.bos.servicehelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kd.bos.host.Settings;
import kd.bos.service.InteTimeZone;

public class TimeServiceHelper {
    /** Null where the user has no time zone set. */
    public static InteTimeZone getUserTimeZone() {
        return Settings.timeZone == null ? null : new InteTimeZone(Settings.timeZone);
    }

    public static Date now() {
        return new Date();
    }

    /** The time as the user reads it, in the user's time zone (the only user's, here). */
    public static String formatUserTime(Date time, long userId) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(Settings.timeZone == null ? TimeZone.getDefault() : Settings.timeZone);
        return format.format(time);
    }
}
