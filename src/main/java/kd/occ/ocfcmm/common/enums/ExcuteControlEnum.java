/*
 * Lists the execution-control modes of a contract type, coded "0" to "6". getName localizes the
 * default Chinese label under a key built from the code.
 */
package kd.occ.ocfcmm.common.enums;

import kd.bos.dataentity.resource.ResManager;

/**
 * 合同类型的执行控制（excutecontrol）
 */
public enum ExcuteControlEnum {
    NOCONTROL("0", "不控制"),
    AMOUNT("1", "金额"),
    QTY("2", "数量"),
    PRICE("3", "单价"),
    AMOUNT_QTY("4", "金额+数量"),
    AMOUNT_PRICE("5", "金额+单价"),
    AMOUNT_QTY_PRICE("6", "金额+数量+单价");

    private final String value;
    private final String name;

    ExcuteControlEnum(String value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        // For AMOUNT_QTY the resource key is "ExcuteControlEnum_4" and the fallback text is
        // "金额+数量".
        return ResManager.loadKDString(name, "ExcuteControlEnum_" + value, "occ-ocfcmm-common");
    }
}
