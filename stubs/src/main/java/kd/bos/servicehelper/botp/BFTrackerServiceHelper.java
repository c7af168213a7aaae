// Stand-in for the host platform (kd.bos): the downstream bills of a bill, that is, the stored bills
// whose srcbillentity and srcbillid name it.
package kd.bos.servicehelper.botp;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.botp.runtime.BFRowLinkDownNode;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

public class BFTrackerServiceHelper {
    public static List<BFRowLinkDownNode> loadLinkDownNodes(String entityNumber, String entryKey, Long[] billIds) {
        List<BFRowLinkDownNode> nodes = new ArrayList<>();
        QFilter source = new QFilter("srcbillentity", "=", entityNumber).and(new QFilter("srcbillid", "in", billIds));
        for (String entityName : Store.entityNames()) {
            for (DynamicObject bill : Store.query(entityName, source)) {
                nodes.add(new BFRowLinkDownNode(entityName, bill.getPkValue()));
            }
        }
        return nodes;
    }
}
