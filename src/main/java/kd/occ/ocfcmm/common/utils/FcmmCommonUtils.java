/*
 * Joins the conditions an operation found unmet into one localized prompt.
 */
package kd.occ.ocfcmm.common.utils;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;

/**
 * 合同通用工具
 */
public class FcmmCommonUtils {
    /**
     * 操作校验提示：每条原因是单据须满足的条件，合为一条提示；没有原因时为空串
     */
    public static String getOpValidateMessage(String operationName, List<String> reasons) {
        if (reasons.isEmpty()) {
            return "";
        }
        // For example, "生效" with the reasons ["评审状态不等于已通过"] gives "请选择满足以下条件的数据进行生效操作：评审状态不等于已通过".
        return String.format(ResManager.loadKDString("请选择满足以下条件的数据进行%1$s操作：%2$s", "FcmmCommonUtils_0",
                "occ-ocfcmm-common"), operationName, String.join("；", reasons));
    }
}
