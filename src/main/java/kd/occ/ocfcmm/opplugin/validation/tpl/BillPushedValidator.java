/*
 * Blocks an operation on any bill that already has downstream bills in the push-tracking records,
 * adding one message for each such bill. There is no operation-key switch here, so it applies to
 * whatever operation it is registered on.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.botp.runtime.BFRowLinkDownNode;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.occ.ocfcmm.common.enums.BizReviewStatusEnum;

/**
 * 下游单据校验<br/>
 * 如果当前单据已经是下推过的，则校验不通过，不允许进行反审核操作 <br/>
 */
public class BillPushedValidator extends AbstractValidator {

    @Override
    public void validate() {
        for (final ExtendedDataEntity data : this.dataEntities) {
            final DynamicObject bill = data.getDataEntity();
            // Purchase contracts, and sales contracts whose review status equals not passed, skip
            // the downstream lookup; the next bill is still checked.
            if ("conm_purcontract".equals(bill.getDataEntityType().getName())
                || ("conm_salcontract".equals(bill.getDataEntityType().getName())
                    && BizReviewStatusEnum.NOPASS.getValue().equals(bill.get("reviewstatus")))) {
                continue;
            }
            // Looks up link-down nodes for this bill's primary key under the validator's
            // entityKey; the cast requires the primary key to be a Long.
            final List<BFRowLinkDownNode> loadLinkDownNodes = BFTrackerServiceHelper.loadLinkDownNodes(this.entityKey, "",
                new Long[] {(Long)bill.getPkValue()});
            // A null or empty result means nothing was pushed from this bill, so it passes.
            if (loadLinkDownNodes != null && loadLinkDownNodes.size() > 0) {
                this.addMessage(data, ResManager.loadKDString("单据已下推，有下游单据，不能反审核", "BillPushedValidator_0", "occ-ocfcmm-opplugin"));
            }
        }
    }
}
