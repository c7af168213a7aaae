// Stand-in for the host platform (kd.bos): queries the in-memory store.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.host.Store;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    /**
     * selectFields is ignored and whole records come back, unlike the platform's query, whose rows
     * hold only the fields selected.
     */
    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        rows.addAll(Store.query(entityName, filters));
        return rows;
    }
}
