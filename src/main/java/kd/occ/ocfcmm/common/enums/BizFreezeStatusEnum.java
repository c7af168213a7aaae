/*
 * Holds only the frozen code "B"; getValue gives the letter stored in freezestatus.
 */
package kd.occ.ocfcmm.common.enums;

/**
 * 冻结状态（freezestatus）
 */
public enum BizFreezeStatusEnum {
    FREEZE("B");

    private final String value;

    BizFreezeStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
