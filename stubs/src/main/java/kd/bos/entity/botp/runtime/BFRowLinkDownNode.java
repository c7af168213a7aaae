// Stand-in for the host platform (kd.bos): a bill made from another bill (a downstream bill).
package kd.bos.entity.botp.runtime;

public class BFRowLinkDownNode {
    private final String entityName;
    private final Object billId;

    public BFRowLinkDownNode(String entityName, Object billId) {
        this.entityName = entityName;
        this.billId = billId;
    }

    @Override
    public String toString() {
        return entityName + " " + billId;
    }
}
