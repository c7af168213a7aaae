/*
 * Checks records before the bizvalid operation. A record must be audited, review-passed and
 * signed, and must not already be cancelled, frozen, changing, closed or valid. For each record
 * the failed conditions are collected into one list. The list is then merged with the operation
 * name into a single error message for that record. Other operation keys are ignored.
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
import kd.occ.ocbase.common.enums.changemodel.BizChangeStatusEnum;
import kd.occ.ocbase.common.enums.changemodel.BizValidStatusEnum;
import kd.occ.ocfcmm.common.enums.BizCloseStatusEnum;
import kd.occ.ocfcmm.common.enums.BizFreezeStatusEnum;
import kd.occ.ocfcmm.common.enums.BizReviewStatusEnum;
import kd.occ.ocfcmm.common.enums.BizSignStatusEnum;
import kd.occ.ocfcmm.common.utils.FcmmCommonUtils;

public class BizValidStatusValidator extends AbstractValidator {
    @Override
    public void validate(){
        String operateName = getOperationName();
        // One list is reused for every record in the loop. It is emptied after each record so that
        // one record's failures never appear in the next record's message.
        ArrayList<String> MsgStr =new ArrayList<>(10);
        // Only bizvalid triggers the checks. Every other key reaches the empty default and leaves
        // all records unflagged.
        switch (getOperateKey()){
            //生效
            case "bizvalid":
                for(ExtendedDataEntity extendedDataEntity : this.dataEntities){
                    DynamicObject billdy = extendedDataEntity.getDataEntity();
                    //生效状态
                    String validStatus = billdy.getString("validstatus");
                    //业务状态
                    String billStatus = billdy.getString("billstatus");
                    //作废状态
                    String cancelStatus = billdy.getString("cancelstatus");
                    //冻结状态
                    String freezeStatus = billdy.getString("freezestatus");
                    //变更状态
                    String changeStatus = billdy.getString("changestatus");
                    //关闭状态
                    String closeStatus = billdy.getString("closestatus");
                    //评审状态
                    String bizReviewStatus = billdy.getString("reviewstatus");
                    // 签章状态
                    String signStatus = billdy.getString("signstatus");

                    // The checks come in two forms. Negated checks require one exact value:
                    // audited, review passed, or signed. A missing or different value fails them.
                    // The other checks forbid one value: cancelled, frozen, changing, closed, or
                    // already valid. For those, a missing value passes. Each message text states
                    // the required condition, not the fault found.
                    if(!StatusEnum.AUDIT.getValue().equals(billStatus)) {
                        MsgStr.add(ResManager.loadKDString("单据状态等于已审核","BizValidStatusValidator_0", "occ-ocfcmm-opplugin"));
                    }
                    if(BizCancelStatusEnum.CANCEL.getValue().equals(cancelStatus)){
                        MsgStr.add(ResManager.loadKDString("作废状态等于未作废","BizValidStatusValidator_1", "occ-ocfcmm-opplugin"));
                    }
                    if(BizFreezeStatusEnum.FREEZE.getValue().equals(freezeStatus)){
                        MsgStr.add(ResManager.loadKDString("冻结状态等于未冻结","BizValidStatusValidator_2", "occ-ocfcmm-opplugin"));
                    }
                    if(BizChangeStatusEnum.CHANGING.getValue().equals(changeStatus)){
                        MsgStr.add(ResManager.loadKDString("变更状态不等于变更中","BizValidStatusValidator_3", "occ-ocfcmm-opplugin"));
                    }
                    if(BizCloseStatusEnum.CLOSE.getValue().equals(closeStatus)){
                        MsgStr.add(ResManager.loadKDString("关闭状态等于未关闭","BizValidStatusValidator_4", "occ-ocfcmm-opplugin"));
                    }
                    if(BizValidStatusEnum.VALID.getValue().equals(validStatus)){
                        MsgStr.add(ResManager.loadKDString("生效状态不等于已生效","BizValidStatusValidator_5", "occ-ocfcmm-opplugin"));
                    }
                    if(!BizReviewStatusEnum.PASS.getValue().equals(bizReviewStatus)){
                        MsgStr.add(ResManager.loadKDString("评审状态不等于已通过","BizValidStatusValidator_6", "occ-ocfcmm-opplugin"));
                    }
                    if(!BizSignStatusEnum.SIGN.getValue().equals(signStatus)){
                        MsgStr.add(ResManager.loadKDString("签章状态不等于已签章","BizValidStatusValidator_7", "occ-ocfcmm-opplugin"));
                    }

                    // The collected texts are combined with the operation name by the shared
                    // helper. An error is added only when that result is non-empty, so all
                    // failures of one record end up in a single message.
                    String messageStr = FcmmCommonUtils.getOpValidateMessage(operateName,MsgStr);
                    if(StringUtils.isNotEmpty(messageStr)){
                        addMessage(extendedDataEntity,messageStr, ErrorLevel.Error);
                    }

                    // Clearing here, after the message is built, keeps the list empty at the start
                    // of the next record.
                    MsgStr.clear();
                }
                break;
            default:
        }
    }

}
