// Stand-in for the host platform (kd.bos): one message of an operation, with its bill.
package kd.bos.entity.operate.result;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.validate.ErrorLevel;

public class OperateInfo {
    private final DynamicObject bill;
    private final String message;
    private final ErrorLevel level;

    public OperateInfo(DynamicObject bill, String message, ErrorLevel level) {
        this.bill = bill;
        this.message = message;
        this.level = level;
    }

    public DynamicObject getBill() {
        return bill;
    }

    public String getMessage() {
        return message;
    }

    public ErrorLevel getLevel() {
        return level;
    }

    @Override
    public String toString() {
        String billNo = bill == null ? null : bill.getString("billno");
        String name = bill == null ? "" : billNo == null || billNo.isEmpty() ? "id " + bill.getPkValue() + " " : billNo + " ";
        return "[" + level + "] " + name + message;
    }
}
