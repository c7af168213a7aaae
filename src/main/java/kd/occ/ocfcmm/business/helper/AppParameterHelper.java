/*
 * Maps a form to the app that owns it, then reads that app's parameter for the org; a form with no
 * app yields null.
 */
package kd.occ.ocfcmm.business.helper;

import kd.bos.servicehelper.parameter.AppParameterService;

/**
 * 应用参数
 */
public class AppParameterHelper {
    /**
     * 取表单所属应用在该组织下的参数值；未设置时为 null
     */
    public static Object getAppParameterByFormId(String formId, Long orgId, String key) {
        String appId = AppParameterService.getAppId(formId);
        return appId == null ? null : AppParameterService.getAppParameter(appId, orgId, key);
    }
}
