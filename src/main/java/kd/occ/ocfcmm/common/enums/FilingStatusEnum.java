/*
 * Maps each filing status to the one-letter code that getValue returns for it: "A" for UNFILED and
 * "B" for FILED.
 */
package kd.occ.ocfcmm.common.enums;

/**
 * 归档状态（filingstatus）
 */
public enum FilingStatusEnum {
    UNFILED("A"),
    FILED("B");

    private final String value;

    FilingStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
