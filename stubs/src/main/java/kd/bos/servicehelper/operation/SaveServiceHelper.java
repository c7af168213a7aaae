// Stand-in for the host platform (kd.bos): saves records to the in-memory store; a record with no id
// gets a new Long id first.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.host.Store;

public class SaveServiceHelper {
    public static void save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            if (record.getPkValue() == null) {
                record.set("id", Store.newId());
            }
            Store.save(record);
        }
    }
}
