/*
 * Holds three signing states coded "A", "B" and "C"; getValue yields the letter stored in
 * signstatus.
 */
package kd.occ.ocfcmm.common.enums;

/**
 * 签章状态（signstatus）
 */
public enum BizSignStatusEnum {
    UNSIGN("A"),
    SIGN("B"),
    INACTIVE("C");

    private final String value;

    BizSignStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
