/*
 * Base for the tests. Every test starts from an empty store and default settings. It builds
 * records from name, value pairs, stores them, runs a named operation on bills or ids and reloads
 * the outcome. The helpers nest: contract and the subclasses' helpers call save, which calls
 * record. Since record sets fields in order, a later pair overrides an earlier one.
 */
package kd.occ.ocfcmm;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.host.Settings;
import kd.bos.host.Store;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/** Makes bills in the host's store and runs operations on them as a user's operation runs. */
abstract class HostTest {
    static final String SAL = "ocfcmm_salcontract";

    @BeforeEach
    void resetHost() {
        // Clearing both means bills stored and settings such as userId or appParameters changed by
        // one test never reach the next.
        Store.clear();
        Settings.reset();
    }

    /** A record of the type, with fields given as name, value pairs; a later pair wins. */
    static DynamicObject record(String type, Object... fields) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(type);
        // Walks the arguments two at a time; an odd count throws ArrayIndexOutOfBoundsException at
        // the last name.
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            // An Integer becomes a BigDecimal, so ("totalallamount", 100) stores BigDecimal 100.
            // Other values, null included, are set as given.
            record.set((String) fields[i], value instanceof Integer ? BigDecimal.valueOf((Integer) value) : value);
        }
        return record;
    }

    /** Stores the record and gives back its new id. */
    static Long save(String type, Object... fields) {
        DynamicObject record = record(type, fields);
        SaveServiceHelper.save(new DynamicObject[]{record});
        // The id is read back from the record after the save.
        return (Long) record.getPkValue();
    }

    /** An audited sales contract of org 100 that has not taken effect; the fields given override. */
    static Long contract(Object... fields) {
        // Every status defaults to "A" except billstatus, which is "C". Business time runs from
        // today to 30 days ahead.
        Object[] all = {"billno", "SC-" + Store.newId(), "org", record("bos_org", "id", 100L), "billstatus", "C",
            "validstatus", "A", "cancelstatus", "A", "changestatus", "A", "closestatus", "A", "freezestatus", "A",
            "terminatestatus", "A", "reviewstatus", "A", "signstatus", "A", "filingstatus", "A",
            "biztimebegin", day(0), "biztimeend", day(30)};
        return save(SAL, withOverrides(all, fields));
    }

    /** The default name, value pairs followed by the overriding ones. */
    static Object[] withOverrides(Object[] defaults, Object[] overrides) {
        // With four default entries and two overrides, the merged array has six entries, and the
        // overrides sit last so they win.
        Object[] merged = java.util.Arrays.copyOf(defaults, defaults.length + overrides.length);
        System.arraycopy(overrides, 0, merged, defaults.length, overrides.length);
        return merged;
    }

    static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(java.util.Arrays.asList(rows));
        return collection;
    }

    /** Midnight of today plus the days given, in this machine's zone. */
    static Date day(int days) {
        // day(0) is today's 00:00, and day(-1) would be yesterday's 00:00.
        return Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    static OperationResult run(String entity, String operation, Object... billsOrIds) {
        return run(entity, operation, OperateOption.create(), billsOrIds);
    }

    static OperationResult run(String entity, String operation, OperateOption option, Object... billsOrIds) {
        // Bills may be passed as records or as ids. The result collects the validation messages
        // and errors for the whole batch.
        return OperationServiceHelper.executeOperate(operation, entity, billsOrIds, option);
    }

    static DynamicObject load(String entity, Long id) {
        return Store.load(entity, id);
    }
}
