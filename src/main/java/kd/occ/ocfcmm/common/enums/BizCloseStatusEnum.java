/*
 * Holds the single closed code "B", compared against both closestatus and rowclosestatus.
 */
package kd.occ.ocfcmm.common.enums;

/**
 * 关闭状态（closestatus、rowclosestatus）
 */
public enum BizCloseStatusEnum {
    CLOSE("B");

    private final String value;

    BizCloseStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
