/*
 * Blocks unaudit of agreements that have downstream bills. For each bill, it asks the BOTP tracker
 * for downstream rows linked from the current entity and adds a message when any exist. The four
 * listed agreement entity types skip this check when their reviewstatus equals the NOPASS value.
 */
package kd.occ.ocfcmm.opplugin.validation.agreement;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.botp.runtime.BFRowLinkDownNode;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.botp.BFTrackerServiceHelper;
import kd.occ.ocfcmm.common.enums.BizReviewStatusEnum;

/**
 * 协议-反审核下游单据校验
 */
public class AgreementBillPushedValidator extends AbstractValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity data : this.dataEntities) {
            DynamicObject bill = data.getDataEntity();
            // 指定协议单据，评审状态为“不通过”，不做下游校验
            if (("ocfcmm_pursupagrt".equals(bill.getDataEntityType().getName()) ||
                    "ocfcmm_purendagrt".equals(bill.getDataEntityType().getName()) ||
                    "ocfcmm_salsupagrt".equals(bill.getDataEntityType().getName()) ||
                    "ocfcmm_salendagrt".equals(bill.getDataEntityType().getName()))
                    && BizReviewStatusEnum.NOPASS.getValue().equals(bill.get("reviewstatus"))) {
                continue;
            }
            // 下游单据校验
            List<BFRowLinkDownNode> loadLinkDownNodes = BFTrackerServiceHelper.loadLinkDownNodes(entityKey, "", new Long[]{(Long) bill.getPkValue()});
            if (loadLinkDownNodes != null && loadLinkDownNodes.size() > 0) {
                // No error level is passed, so the message uses addMessage's default level.
                addMessage(data, ResManager.loadKDString("单据已下推，有下游单据，不能反审核", "AgreementBillPushedValidator_0", "occ-ocfcmm-opplugin"));
            }
        }
    }
}
