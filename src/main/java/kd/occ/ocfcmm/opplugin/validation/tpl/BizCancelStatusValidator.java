/*
 * Checks bills before the bizcancel operation against five fields: bill, cancel, review, sign and
 * valid status. For each bill it collects one localized text per failed condition into a shared
 * list. It passes that list with the operation name to FcmmCommonUtils.getOpValidateMessage and
 * reports a non-empty result as one error. It then clears the list for the next bill.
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
 * 单据作废校验<br/>
 * 单据作废前，要校验单据的各项状态，不符合则校验不通过 <br/>
 */
public class BizCancelStatusValidator extends AbstractValidator {

    @Override
    public void validate() {

        // 获取操作名称。
        final String operateName = this.getOperationName();
        // One list reused for every bill; texts stay per bill only because of the clear at the end
        // of each iteration, otherwise an earlier bill's texts would be reported again on later
        // ones.
        final ArrayList<String> MsgStr = new ArrayList<String>(10);

        // 操作关键字
        final String operateKey = this.getOperateKey();
        switch (operateKey) {

            case "bizcancel" :
                for (final ExtendedDataEntity data : this.dataEntities) {

                    final DynamicObject bill = data.getDataEntity();
                    // Each message text below names the state the bill must be in, not the state
                    // it was found in.
                    final String billStatus = bill.getString("billstatus");
                    final String cancelStatus = bill.getString("cancelstatus");
                    final String reviewstatus = bill.getString("reviewstatus");
                    final String signstatus = bill.getString("signstatus");
                    final String validstatus = bill.getString("validstatus");
                    // Fails unless billstatus equals the audited value exactly; a null status also
                    // fails here.
                    if (!StatusEnum.AUDIT.getValue().equals(billStatus)) {
                        MsgStr.add(ResManager.loadKDString("单据状态等于已审核", "BizCancelStatusValidator_0", "occ-ocfcmm-opplugin"));
                    }
                    if (BizCancelStatusEnum.CANCEL.getValue().equals(cancelStatus)) {
                        MsgStr.add(ResManager.loadKDString("作废状态等于未作废", "BizCancelStatusValidator_1", "occ-ocfcmm-opplugin"));
                    }
                    // Review status passed or in review both fail; any other value, including
                    // null, is accepted.
                    if (BizReviewStatusEnum.PASS.getValue().equals(reviewstatus)
                        || BizReviewStatusEnum.INREVIEW.getValue().equals(reviewstatus)) {
                        MsgStr.add(ResManager.loadKDString("评审状态不等于已通过或评审中", "BizCancelStatusValidator_2", "occ-ocfcmm-opplugin"));
                    }
                    // Valid status must be exactly unvalid, so a bill that has already taken
                    // effect fails this check.
                    if (!BizValidStatusEnum.UNVALID.getValue().equals(validstatus)) {
                        MsgStr.add(ResManager.loadKDString("生效状态等于未生效", "BizCancelStatusValidator_3", "occ-ocfcmm-opplugin"));
                    }
                    if (BizSignStatusEnum.SIGN.getValue().equals(signstatus)) {
                        MsgStr.add(ResManager.loadKDString("签章状态等于未签章", "BizCancelStatusValidator_4", "occ-ocfcmm-opplugin"));
                    }
                    // Example: an audited, uncancelled, unsigned, unvalid bill whose review is in
                    // review collects one text, giving one combined error for that bill.
                    final String message = FcmmCommonUtils.getOpValidateMessage(operateName, MsgStr);

                    if (StringUtils.isNotEmpty(message)) {
                        this.addMessage(data, message, ErrorLevel.Error);
                    }
                    // 每个单据都要清空一次，循环验证
                    MsgStr.clear();
                }
                break;
            default :
                break;
        }
    }
}
