/*
 * Maps the five review states to the stored codes "A" to "E"; getValue yields the letter.
 */
package kd.occ.ocfcmm.common.enums;

/**
 * 评审状态（reviewstatus）
 */
public enum BizReviewStatusEnum {
    UNREVIEW("A"),
    INREVIEW("B"),
    PASS("C"),
    NOPASS("D"),
    INACTIVE("E");

    private final String value;

    BizReviewStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
