/*
 * Checks review applications on save and submit. Any bill without a source bill gets a fatal
 * error. Then ocfcmm_reviewapply is queried for other applications on the same source bills whose
 * billstatus is not D, and every bill whose source bill has one is marked. The loop never stops
 * early, so every bill in the batch gets its messages. Any other operation key passes without
 * checks.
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
 * 服务合同-评审申请单
 */
public class ReviewApplyValidator extends AbstractValidator {

    @Override
    public void validate() {
        switch (getOperateKey()) {
            case "save":
            case "submit":
                HashSet<Long> bills = new HashSet<>();// 来源单据ID列表
                HashSet<Long> pks = new HashSet<>();// 评审申请ID清单
                for (ExtendedDataEntity data : this.dataEntities) {
                    DynamicObject bill = data.getDataEntity();
                    // 单据ID(来源单据ID)非空校验
                    if (bill.getLong("srcbillid") == 0) {
                        addMessage(data, ResManager.loadKDString("请先选择需要评审的单据。", "ReviewApplyValidator_0", "occ-ocfcmm-opplugin"),
                                ErrorLevel.FatalError);
                    }
                    long srcbillid = bill.getLong("srcbillid");
                    long pkValue = (Long) bill.getPkValue();
                    // Bills without a source bill are kept out of the lookup, but their IDs still
                    // go into the exclusion set.
                    if (srcbillid != 0) {
                        bills.add(srcbillid);
                    }
                    pks.add(pkValue);
                }
                // 校验来源单据ID是否重复申请
                QFilter id = new QFilter("srcbillid", "in", bills);
                QFilter pk = new QFilter("id", "not in", pks);
                // Applications whose billstatus is D are ignored, so they never block a new
                // application for the same source bill.
                QFilter billstatus = new QFilter("billstatus", "not in", new String[]{"D"});// 排除单据状态为D的申请单
                DynamicObjectCollection query = QueryServiceHelper.query("ocfcmm_reviewapply", "id,srcbillid",
                        new QFilter[]{id.and(billstatus).and(pk)});
                bills.clear();
                query.forEach(q -> bills.add(q.getLong("srcbillid")));
                for (ExtendedDataEntity data : this.dataEntities) {
                    DynamicObject bill = data.getDataEntity();
                    long srcbillid = bill.getLong("srcbillid");
                    // Example: bills 5 and 6 have sources 101 and 102. A stored application on 101
                    // with any status other than D flags bill 5 only.
                    if (bills.contains(srcbillid)) {// 该合同已存在评审申请
                        addMessage(data,
                                ResManager.loadKDString("该合同已存在评审申请单，不能重复发起申请", "ReviewApplyValidator_1", "occ-ocfcmm-opplugin"),
                                ErrorLevel.FatalError);
                    }
                }
            default:
                break;
        }
    }
}
