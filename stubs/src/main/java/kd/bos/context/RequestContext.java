// Stand-in for the host platform (kd.bos): who the current request runs as, from the host's settings.
package kd.bos.context;

import kd.bos.host.Settings;

public class RequestContext {
    public static RequestContext get() {
        return new RequestContext();
    }

    public String getUserId() {
        return String.valueOf(Settings.userId);
    }
}
