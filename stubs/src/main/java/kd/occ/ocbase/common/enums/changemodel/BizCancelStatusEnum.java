// Stand-in for the base module (kd.occ.ocbase): the cancel status (cancelstatus).
package kd.occ.ocbase.common.enums.changemodel;

public enum BizCancelStatusEnum {
    CANCEL("B");

    private final String value;

    BizCancelStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
