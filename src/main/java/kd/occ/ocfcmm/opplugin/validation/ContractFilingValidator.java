/*
 * Checks filing applications on save and submit. It collects each bill's source bill ID and
 * primary key, then queries ocfcmm_filingapply for other applications that point at the same
 * source bills, and marks every bill whose source bill already has one. On save, a bill with no
 * source bill stops the whole check at once. On submit, such a bill is simply left out of the
 * lookup. Any other operation key passes without checks.
 */
package kd.occ.ocfcmm.opplugin.validation;

import java.util.HashSet;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 服务合同-归档申请
 */
public class ContractFilingValidator extends AbstractValidator {

    @Override
    public void validate() {
        switch (getOperateKey()) {
            case "save":
            case "submit":
                HashSet<Long> bills = new HashSet<>();// 来源单据ID列表
                HashSet<Long> pks = new HashSet<>();// 归档申请单ID列表(数据滤重)
                for (ExtendedDataEntity data : this.dataEntities) {
                    DynamicObject bill = data.getDataEntity();
                    // 单据ID(来源单据ID)非空校验
                    long srcbillid = bill.getLong("srcbillid");
                    long pkValue = (Long) bill.getPkValue();
                    // A zero value means no source bill was chosen.
                    if (srcbillid != 0) {
                        bills.add(srcbillid);
                    } else {
                        if ("save".equals(this.getOperateKey())) {
                            // 保存时未选择来源单据，直接终止校验
                            addMessage(data, ResManager.loadKDString("请先选择需要归档的单据。", "ContractFilingValidator_0", "occ-ocfcmm-opplugin"),
                                    ErrorLevel.FatalError);
                            // Returning here ends validation for the whole batch, so later bills
                            // and the duplicate query are skipped.
                            return;
                        }
                    }
                    pks.add(pkValue);
                }
                // 校验来源单据ID是否重复申请归档
                QFilter id = new QFilter("srcbillid", "in", bills);
                // Excluding the batch's own IDs stops a bill from matching itself when it is saved
                // again. Example: bill 5 has source 101, and stored application 9 also has source
                // 101. The query returns 9, so bill 5 is flagged.
                QFilter pk = new QFilter("id", "not in", pks);
                DynamicObjectCollection query = QueryServiceHelper.query("ocfcmm_filingapply", "id,srcbillid", new QFilter[]{id.and(pk)});
                // The set is reused to hold the source IDs that already have another application.
                bills.clear();
                query.forEach(q -> bills.add(q.getLong("srcbillid")));
                for (ExtendedDataEntity data : dataEntities) {
                    DynamicObject bill = data.getDataEntity();
                    long srcbillid = bill.getLong("srcbillid");
                    if (bills.contains(srcbillid)) {
                        addMessage(data, ResManager.loadKDString("该合同已存在归档申请，不能重复发起申请", "ContractFilingValidator_1", "occ-ocfcmm-opplugin"), ErrorLevel.FatalError);
                    }
                }
            default:
                break;
        }
    }
}
