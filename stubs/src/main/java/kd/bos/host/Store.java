// Stand-in for the host platform: the database, in memory (entity name -> id -> record). Save keeps a
// copy and load gives copies.
package kd.bos.host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class Store {
    private static Map<String, Map<Object, DynamicObject>> data = new LinkedHashMap<>();
    private static long lastId;

    public static void clear() {
        data = new LinkedHashMap<>();
        lastId = 0L;
    }

    /** A new Long id, above every id stored or given out before. */
    public static Long newId() {
        for (Map<Object, DynamicObject> records : data.values()) {
            for (Object id : records.keySet()) {
                lastId = Math.max(lastId, ((Number) id).longValue());
            }
        }
        return ++lastId;
    }

    private static Map<Object, DynamicObject> records(String entityName) {
        return data.getOrDefault(entityName, new LinkedHashMap<>());
    }

    public static void save(DynamicObject record) {
        data.computeIfAbsent(record.getDataEntityType().getName(), name -> new LinkedHashMap<>())
                .put(record.getPkValue(), record.copy());
    }

    public static void delete(String entityName, Object id) {
        records(entityName).remove(id);
    }

    public static DynamicObject load(String entityName, Object id) {
        DynamicObject record = records(entityName).get(id);
        return record == null ? null : record.copy();
    }

    /** Copies of the records of the entity that meet every filter. */
    public static List<DynamicObject> query(String entityName, QFilter... filters) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject record : records(entityName).values()) {
            if (filters == null || Arrays.stream(filters).allMatch(filter -> filter.test(record))) {
                found.add(record.copy());
            }
        }
        return found;
    }

    public static List<String> entityNames() {
        return new ArrayList<>(data.keySet());
    }

    /** A copy of everything stored, to be put back by restore when an operation is undone. */
    public static Map<String, Map<Object, DynamicObject>> snapshot() {
        Map<String, Map<Object, DynamicObject>> copy = new LinkedHashMap<>();
        data.forEach((name, records) -> {
            Map<Object, DynamicObject> recordsCopy = new LinkedHashMap<>();
            records.forEach((id, record) -> recordsCopy.put(id, record.copy()));
            copy.put(name, recordsCopy);
        });
        return copy;
    }

    public static void restore(Map<String, Map<Object, DynamicObject>> snapshot) {
        data = snapshot;
    }
}
