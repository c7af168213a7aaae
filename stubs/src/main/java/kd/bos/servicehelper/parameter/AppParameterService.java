// Stand-in for the host platform (kd.bos): the apps' parameters per org, from the host's settings.
package kd.bos.servicehelper.parameter;

import kd.bos.host.AppMetadata;
import kd.bos.host.Settings;

public class AppParameterService {
    /** The app that owns the form, or null where no app here does. */
    public static String getAppId(String formId) {
        return AppMetadata.appId(formId);
    }

    /** The org's value of the app's parameter; null where none is set. */
    public static Object getAppParameter(String appId, Long orgId, String key) {
        return Settings.appParameters.get(appId + "/" + orgId + "/" + key);
    }
}
