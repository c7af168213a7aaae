// Stand-in for the host platform: the settings that the host is given (current user, the user's time
// zone, the apps' parameters per org).
package kd.bos.host;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class Settings {
    public static long userId = 1L;
    /** Null where the user has no time zone set. */
    public static TimeZone timeZone;
    /** Keyed by app id, org id and parameter key, as "ocfcmm/100/foperatorgroupisolate". */
    public static final Map<String, Object> appParameters = new HashMap<>();

    public static void reset() {
        userId = 1L;
        timeZone = null;
        appParameters.clear();
    }
}
