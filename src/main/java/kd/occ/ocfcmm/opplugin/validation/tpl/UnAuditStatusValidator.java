/*
 * On unaudit, checks five status fields of each contract template. Every failed condition adds a
 * localized text stating the required state to a shared list. The list is then turned into at most
 * one error per bill. Operation keys other than unaudit run no checks.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import java.util.ArrayList;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.util.StringUtils;
import kd.occ.ocbase.common.enums.StatusEnum;
import kd.occ.ocbase.common.enums.changemodel.BizCancelStatusEnum;
import kd.occ.ocbase.common.enums.changemodel.BizValidStatusEnum;
import kd.occ.ocfcmm.common.enums.BizReviewStatusEnum;
import kd.occ.ocfcmm.common.enums.BizSignStatusEnum;
import kd.occ.ocfcmm.common.utils.FcmmCommonUtils;

/**
 * 合同模板-反审核校验器-状态字段值校验
 * 
 */
public class UnAuditStatusValidator extends AbstractValidator {
    @Override
    public void validate() {
        // The operation name is read once and reused in every bill's combined message.
        String operateName = this.getOperationName();
        // One list serves the whole batch; it is cleared after each bill so texts stay per bill.
        ArrayList<String> MsgStr = new ArrayList<String>(10);

        switch (this.getOperateKey()) {
            case "unaudit": {
                for (ExtendedDataEntity data : this.dataEntities) {
                    DynamicObject bill = data.getDataEntity();
                    // 单据状态
                    String billStatus = bill.getString("billstatus");
                    // 生效状态
                    String validStatus = bill.getString("validstatus");
                    // 作废状态
                    String cancelStatus = bill.getString("cancelstatus");
                    // 评审状态
                    String reviewStatus = bill.getString("reviewstatus");
                    // 签章状态
                    String signStatus = bill.getString("signstatus");

                    // Bill status must be audited; a null or any other status records that
                    // requirement.
                    if (!StatusEnum.AUDIT.getValue().equals(billStatus)) {
                        MsgStr.add(ResManager.loadKDString("单据状态为已审核", "UnAuditStatusValidator_0", "occ-ocfcmm-opplugin"));
                    }
                    // This check and the three after it flag a blocking state, so a null status
                    // passes them.
                    if (BizValidStatusEnum.VALID.getValue().equals(validStatus)) {
                        MsgStr.add(ResManager.loadKDString("生效状态为未生效", "UnAuditStatusValidator_1", "occ-ocfcmm-opplugin"));
                    }
                    if (BizCancelStatusEnum.CANCEL.getValue().equals(cancelStatus)) {
                        MsgStr.add(ResManager.loadKDString("作废状态不等于已作废", "UnAuditStatusValidator_2", "occ-ocfcmm-opplugin"));
                    }
                    // Either a passed or an in-review review status blocks unaudit, with one
                    // shared requirement text.
                    if (BizReviewStatusEnum.PASS.getValue().equals(reviewStatus) || BizReviewStatusEnum.INREVIEW.getValue().equals(reviewStatus)) {
                        MsgStr.add(ResManager.loadKDString("评审状态不等于已通过或评审中", "UnAuditStatusValidator_3", "occ-ocfcmm-opplugin"));
                    }
                    if (BizSignStatusEnum.SIGN.getValue().equals(signStatus)) {
                        MsgStr.add(ResManager.loadKDString("签章状态不等于已签章", "UnAuditStatusValidator_4", "occ-ocfcmm-opplugin"));
                    }

                    // The helper combines the operation name with the collected texts. An error is
                    // added only when its result is not empty.
                    String message = FcmmCommonUtils.getOpValidateMessage(operateName, MsgStr);
                    if (StringUtils.isNotEmpty(message)) {
                        this.addMessage(data, message, ErrorLevel.Error);
                    }
                    // Without this clear, one bill's failures would be reported again on every
                    // later bill.
                    MsgStr.clear();
                }
                break;
            }
            default:
                break;
        }
    }
}
