/*
 * Writes review status back to the source bills of a review application as the application goes
 * through its operations. The field list and ReviewApplyValidator are set up in the first two
 * callbacks. After the transaction ends, the bills are grouped by source entity name and each
 * group's source bills are loaded with one call. changeReviewStatus then maps the operation key to
 * a status, and the group is saved.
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
import kd.occ.ocfcmm.common.enums.BizReviewStatusEnum;
import kd.occ.ocfcmm.opplugin.validation.ReviewApplyValidator;

/**
 * @Description : 审批申请通用操作插件
 */
public class ReviewApplyOp extends AbstractOperationServicePlugIn {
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
        e.addValidator(new ReviewApplyValidator());
    }

    /**
     * @description 按来源单据分组，回写来源单据的审批状态
     */
    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        // Keys are source entity names and values are source bill ids, so each entity type is
        // loaded and saved once however many applications point at it.
        HashMap<String, ArrayList<Long>> srcIdsByEntity = new HashMap<>();
        for (DynamicObject entity : e.getDataEntities()) {
            String srcbillentity = entity.getString("srcbillentity");
            Long srcbillid = entity.getLong("srcbillid");
            // A bill with no source entity or id is skipped; the other bills are still written
            // back.
            if (StringUtils.isEmpty(srcbillentity) || srcbillid == null || srcbillid == 0L) {
                continue;
            }
            srcIdsByEntity.computeIfAbsent(srcbillentity, k -> new ArrayList<>()).add(srcbillid);
        }
        for (Map.Entry<String, ArrayList<Long>> group : srcIdsByEntity.entrySet()) {
            String key = group.getKey();
            // The entity's type comes from a blank object created for it; load needs that type to
            // read the ids from the right entity.
            DynamicObject[] contracts = BusinessDataServiceHelper.load(group.getValue().toArray(), BusinessDataServiceHelper.newDynamicObject(key).getDynamicObjectType());
            for (DynamicObject c : contracts) {
                changeReviewStatus(e.getOperationKey(), c);
            }
            SaveServiceHelper.save(contracts);
        }
    }

    private void changeReviewStatus(String operationKey, DynamicObject c) {
        // Save and submit both give in-review, and delete resets to unreviewed. Audit and invalid
        // give pass or no-pass, stamped with the current time rather than the application's audit
        // date. Any other key sets nothing, but the caller still saves the bill.
        switch (operationKey) {
            case "save":
            case "submit":
                // 保存、提交: 审批中
                c.set("reviewstatus", BizReviewStatusEnum.INREVIEW.getValue());
                break;
            case "delete":
                // 删除: 未审批
                c.set("reviewstatus", BizReviewStatusEnum.UNREVIEW.getValue());
                break;
            case "audit":
                // 通过：审批通过
                c.set("reviewstatus", BizReviewStatusEnum.PASS.getValue());
                c.set("reviewdate", new Date());
                break;
            case "invalid":
                // 作废: 审批不通过
                c.set("reviewstatus", BizReviewStatusEnum.NOPASS.getValue());
                c.set("reviewdate", new Date());
                break;
        }
    }
}
