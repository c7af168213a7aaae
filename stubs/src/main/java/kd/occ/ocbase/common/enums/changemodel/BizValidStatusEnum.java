// Stand-in for the base module (kd.occ.ocbase): the valid status (validstatus).
package kd.occ.ocbase.common.enums.changemodel;

public enum BizValidStatusEnum {
    UNVALID("A"),
    VALID("B"),
    INVALID("C");

    private final String value;

    BizValidStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
