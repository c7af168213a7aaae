/*
 * Writes filing results back to source contracts when a contract filing application is audited or
 * unaudited. onPreparePropertys asks the framework to load the source link and audit fields, and
 * onAddValidators registers ContractFilingValidator. endOperationTransaction groups the bills by
 * source entity and loads each group's contracts in one call. It then sets their filing fields
 * according to the operation key and saves the group.
 */
package kd.occ.ocfcmm.opplugin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.StringUtils;
import kd.occ.ocfcmm.common.enums.FilingStatusEnum;
import kd.occ.ocfcmm.opplugin.validation.ContractFilingValidator;

public class ContractFilingApplyOp extends AbstractOperationServicePlugIn {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // 设置需要处理的字段标识，此处为通用字段，只操作单据单头
        e.getFieldKeys().add("srcbillid");
        e.getFieldKeys().add("billstatus");
        e.getFieldKeys().add("srcbillentity");
        e.getFieldKeys().add("auditor");
        e.getFieldKeys().add("auditdate");
    }
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        // 添加校验器
        e.addValidator(new ContractFilingValidator());
    }

    /**
     * @description 按来源单据分组，回写来源合同的备案状态、备案人和备案日期
     */
    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        HashMap<String, ArrayList<Long>> srcIdsByEntity = new HashMap<>();
        // Filer and filing date are overwritten on every pass of the loop. After the loop they
        // hold the last bill's auditor and audit date, and those values are written to every
        // contract in the batch.
        DynamicObject filinger = null;
        Date filingdate = null;
        for (DynamicObject entity : e.getDataEntities()) {
            String srcbillentity = entity.getString("srcbillentity");
            Long srcbillid = entity.getLong("srcbillid");
            filinger = entity.getDynamicObject("auditor");
            filingdate = entity.getDate("auditdate");
            // A bill with no source entity or id is skipped; the other bills are still written
            // back.
            if (StringUtils.isEmpty(srcbillentity) || srcbillid == null || srcbillid == 0L) {
                continue;
            }
            // Example: bills (ocfcmm_salcontract, 5), (ocfcmm_salcontract, 7) and
            // (ocfcmm_purcontract, 9) give {ocfcmm_salcontract=[5, 7], ocfcmm_purcontract=[9]}, so
            // the second loop does two loads and two saves.
            srcIdsByEntity.computeIfAbsent(srcbillentity, k -> new ArrayList<>()).add(srcbillid);
        }
        for (Map.Entry<String, ArrayList<Long>> group : srcIdsByEntity.entrySet()) {
            String key = group.getKey();
            // A blank object of the group's entity is created only to obtain its type, which tells
            // load which entity the ids belong to.
            DynamicObject[] contracts = BusinessDataServiceHelper.load(group.getValue().toArray(), BusinessDataServiceHelper.newDynamicObject(key).getDynamicObjectType());
            for (DynamicObject c : contracts) {
                changeFilingStatus(e.getOperationKey(), c, filinger, filingdate);
            }
            SaveServiceHelper.save(contracts);
        }
    }

    private void changeFilingStatus(String operationKey, DynamicObject c, DynamicObject filinger, Date filingdate) {
        // Operation keys other than audit and unaudit leave the contract unchanged, though the
        // caller still saves it.
        switch (operationKey) {
            case "audit":
                // 审核通过: 备案状态改为已备案
                c.set("filingstatus", FilingStatusEnum.FILED.getValue());
                c.set("filinger", filinger);
                c.set("filingdate", filingdate);
                break;
            case "unaudit":
                // 反审核: 备案状态改为未备案
                c.set("filingstatus", FilingStatusEnum.UNFILED.getValue());
                c.set("filinger", null);
                c.set("filingdate", null);
                break;
        }
    }
}
