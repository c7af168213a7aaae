// Stand-in for the host platform (kd.bos): runs an app's operation on bills, as the host does. The
// plug-ins bound to the operation in the app's metadata prepare it and add validators; bills that a
// validator refuses leave the batch; the rest get the operation's change and are saved; then the
// plug-ins' endOperationTransaction runs, and a business exception there undoes what was saved.
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.exception.KDBizException;
import kd.bos.host.AppMetadata;
import kd.bos.host.Settings;
import kd.bos.host.Store;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class OperationServiceHelper {
    /**
     * Runs the operation on the bills, given as objects or as ids to load. The result is a success
     * only if every bill went through.
     */
    public static OperationResult executeOperate(String operationKey, String entityName, Object[] billsOrIds,
            OperateOption option) {
        AppMetadata.Operation operation = AppMetadata.operation(entityName, operationKey);
        if (operation == null) {
            throw new KDBizException("no operation " + operationKey + " on " + entityName);
        }
        List<DynamicObject> bills = new ArrayList<>();
        for (Object billOrId : billsOrIds) {
            DynamicObject bill = billOrId instanceof DynamicObject ? (DynamicObject) billOrId
                    : billOrId == null ? null : Store.load(entityName, billOrId);
            if (bill != null) {
                bills.add(bill);
            }
        }
        OperationResult result = new OperationResult();
        DynamicObjectType type = new DynamicObjectType(entityName);
        List<AbstractOperationServicePlugIn> plugins = new ArrayList<>();
        for (String className : operation.plugins) {
            try {
                AbstractOperationServicePlugIn plugin = (AbstractOperationServicePlugIn) Class.forName(className)
                        .getDeclaredConstructor().newInstance();
                plugin.initialize(type, result);
                plugins.add(plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plug-in not found: " + className, e);
            }
        }
        PreparePropertysEventArgs prepare = new PreparePropertysEventArgs();
        plugins.forEach(plugin -> plugin.onPreparePropertys(prepare));
        AddValidatorsEventArgs validators = new AddValidatorsEventArgs();
        plugins.forEach(plugin -> plugin.onAddValidators(validators));

        if ("save".equals(operationKey)) {
            for (DynamicObject bill : bills) {
                if (bill.getPkValue() == null) {
                    bill.set("id", Store.newId());
                    if (bill.get("billstatus") == null) {
                        bill.set("billstatus", "A");
                    }
                }
            }
        }

        List<DynamicObject> passed = validate(bills, validators.getValidators(), entityName, operationKey,
                operation.name, option, result);
        Map<String, Map<Object, DynamicObject>> before = Store.snapshot();
        for (DynamicObject bill : passed) {
            change(bill, operation, option);
            if (operation.delete) {
                Store.delete(entityName, bill.getPkValue());
            }
        }
        if (!operation.delete) {
            SaveServiceHelper.save(passed.toArray(new DynamicObject[0]));
        }
        // Only onPreparePropertys, onAddValidators and endOperationTransaction reach the plug-ins
        // here, unlike the platform, which also raises beforeExecuteOperationTransaction,
        // beginOperationTransaction and afterExecuteOperationTransaction.
        try {
            EndOperationTransactionArgs end = new EndOperationTransactionArgs(operationKey,
                    passed.toArray(new DynamicObject[0]));
            plugins.forEach(plugin -> plugin.endOperationTransaction(end));
        } catch (KDBizException e) {
            Store.restore(before);
            result.getAllErrorInfo().add(new OperateInfo(null, e.getMessage(), ErrorLevel.Error));
            result.setSuccess(false);
            result.setMessage(e.getMessage());
            return result;
        }
        result.setSuccess(result.isSuccess() && passed.size() == bills.size());
        if (result.getMessage() == null) {
            result.setMessage(String.format("%s：%d 张单据成功，%d 张失败。", operation.name, passed.size(),
                    bills.size() - passed.size()));
        }
        return result;
    }

    /**
     * Every validator checks the whole batch. A bill with an Error leaves it, a Warning too unless the
     * option says to ignore warnings, and a FatalError stops the whole batch.
     */
    private static List<DynamicObject> validate(List<DynamicObject> bills, List<AbstractValidator> validators,
            String entityName, String operationKey, String operationName, OperateOption option, OperationResult result) {
        ExtendedDataEntity[] batch = bills.stream().map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new);
        boolean ignoreWarnings = "true".equals(option.getVariableValue(OperateOption.IGNORE_WARN));
        Set<DynamicObject> refused = Collections.newSetFromMap(new IdentityHashMap<>());
        boolean fatal = false;
        for (AbstractValidator validator : validators) {
            validator.prepare(batch, entityName, operationKey, operationName, option);
            validator.validate();
            for (OperateInfo info : validator.getMessages()) {
                if (info.getLevel() == ErrorLevel.Warning && ignoreWarnings) {
                    continue;
                }
                result.getAllErrorOrValidateInfo().add(info);
                refused.add(info.getBill());
                fatal |= info.getLevel() == ErrorLevel.FatalError;
            }
        }
        List<DynamicObject> passed = new ArrayList<>();
        for (DynamicObject bill : bills) {
            if (!fatal && !refused.contains(bill)) {
                passed.add(bill);
            }
        }
        return passed;
    }

    /** The change that the operation makes, as the app's metadata gives it. */
    private static void change(DynamicObject bill, AppMetadata.Operation operation, OperateOption option) {
        operation.set.forEach((field, value) -> {
            if ("@now".equals(value)) {
                bill.set(field, new java.util.Date());
            } else if ("@user".equals(value)) {
                DynamicObject user = BusinessDataServiceHelper.loadSingle(Settings.userId, "bos_user");
                if (user == null) {
                    user = BusinessDataServiceHelper.newDynamicObject("bos_user");
                    user.set("id", Settings.userId);
                }
                bill.set(field, user);
            } else {
                bill.set(field, value);
            }
        });
        if (!operation.rows.isEmpty()) {
            String selection = option.getVariableValue("bos_listselectedrowcollection");
            List<Object> selected = selection == null ? new ArrayList<>() : Arrays.asList(SerializationUtils
                    .fromJsonString(selection, ListSelectedRowCollection.class).getEntryPrimaryKeyValues());
            operation.rows.forEach((entry, fields) -> {
                for (DynamicObject row : bill.getDynamicObjectCollection(entry)) {
                    if (selected.contains(row.getPkValue())) {
                        fields.forEach(row::set);
                    }
                }
            });
        }
    }
}
