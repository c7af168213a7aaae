/*
 * Carries only the terminated code "B"; getValue yields it for comparisons on terminatestatus.
 */
package kd.occ.ocfcmm.common.enums;

/**
 * 终止状态（terminatestatus）
 */
public enum BizTerminateStatusEnum {
    TERMINATE("B");

    private final String value;

    BizTerminateStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
