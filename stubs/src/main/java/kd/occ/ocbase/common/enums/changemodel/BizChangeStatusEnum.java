// Stand-in for the base module (kd.occ.ocbase): the change status (changestatus).
package kd.occ.ocbase.common.enums.changemodel;

public enum BizChangeStatusEnum {
    CHANGING("B");

    private final String value;

    BizChangeStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
