/*
 * Validates contract records for four operations: signconfirm, bizvalid, bizinvalid and filing.
 * Each has its own rules on the review, sign, bill, cancel, valid, change, terminate and filing
 * statuses. For each record, the failed conditions are gathered into one shared list, merged with
 * the operation name by the common helper, and added as a single error. Any other operation key
 * adds nothing.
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
import kd.occ.ocfcmm.common.enums.BizReviewStatusEnum;
import kd.occ.ocfcmm.common.enums.BizSignStatusEnum;
import kd.occ.ocfcmm.common.enums.BizTerminateStatusEnum;
import kd.occ.ocfcmm.common.enums.FilingStatusEnum;
import kd.occ.ocfcmm.common.utils.FcmmCommonUtils;

public class ConstractStatusValidator extends AbstractValidator {
    @Override
    public void validate() {
        String operateName = getOperationName();
        // This list is shared by all records and all cases. It must be empty whenever a record's
        // checks begin, otherwise earlier failures would be reported against the wrong record.
        ArrayList<String> MsgStr = new ArrayList<>(10);
        switch (getOperateKey()){
            //签署确认
            case "signconfirm":
                for (ExtendedDataEntity extendedDataEntity : this.dataEntities) {
                    DynamicObject billdy = extendedDataEntity.getDataEntity();
                    //评审状态
                    String bizReviewStatus = billdy.getString("reviewstatus");
                    //业务状态
                    String billStatus = billdy.getString("billstatus");
                    // 签章状态
                    String signStatus = billdy.getString("signstatus");
                    // 作废状态
                    String cancelStatus = billdy.getString("cancelstatus");
                    // The review status decides which rule applies. If review is inactive, the
                    // bill must be audited instead. If review is active in any way, it must be
                    // PASS, and the bill status is not checked. Example: review PASS with an
                    // unaudited bill adds no message from this block.
                    if(BizReviewStatusEnum.INACTIVE.getValue().equals(bizReviewStatus)){
                        if(!StatusEnum.AUDIT.getValue().equals(billStatus)){
                            MsgStr.add(ResManager.loadKDString("单据状态等于已审核","ConstractStatusValidator_0", "occ-ocfcmm-opplugin"));
                        }
                    }else if(!BizReviewStatusEnum.INACTIVE.getValue().equals(bizReviewStatus) && !BizReviewStatusEnum.PASS.getValue().equals(bizReviewStatus)){
                        MsgStr.add(ResManager.loadKDString("评审状态等于通过","ConstractStatusValidator_1", "occ-ocfcmm-opplugin"));
                    }
                    // Signing confirmation requires the sign status to be exactly unsigned. A
                    // missing sign status also fails this check.
                    if(!BizSignStatusEnum.UNSIGN.getValue().equals(signStatus)){
                        MsgStr.add(ResManager.loadKDString("签章状态等于未签章","ConstractStatusValidator_2", "occ-ocfcmm-opplugin"));
                    }
                    if(BizCancelStatusEnum.CANCEL.getValue().equals(cancelStatus)){
                        MsgStr.add(ResManager.loadKDString("作废状态等于未作废","ConstractStatusValidator_3", "occ-ocfcmm-opplugin"));
                    }
                    String messageStr = FcmmCommonUtils.getOpValidateMessage(operateName, MsgStr);
                    if (StringUtils.isNotEmpty(messageStr)) {
                        addMessage(extendedDataEntity, messageStr, ErrorLevel.Error);
                    }

                    // Clearing after each record resets the list for the next one.
                    MsgStr.clear();
                }
                break;
            //生效
            case "bizvalid":
                for (ExtendedDataEntity extendedDataEntity : this.dataEntities) {
                    DynamicObject billdy = extendedDataEntity.getDataEntity();
                    //生效状态
                    String validStatus = billdy.getString("validstatus");
                    //签章状态
                    String signStatus = billdy.getString("signstatus");
                    //评审状态
                    String bizReviewStatus = billdy.getString("reviewstatus");
                    //业务状态
                    String billStatus = billdy.getString("billstatus");
                    //作废状态
                    String cancelStatus = billdy.getString("cancelstatus");
                    //业务状态
                    if(!StatusEnum.AUDIT.getValue().equals(billStatus)) {
                    MsgStr.add(ResManager.loadKDString("单据状态等于已审核","ConstractStatusValidator_0", "occ-ocfcmm-opplugin"));
                    //评审状态
                    }
                    // Review may be inactive or passed. Any other value, including a missing one,
                    // is rejected.
                    if(!BizReviewStatusEnum.INACTIVE.getValue().equals(bizReviewStatus) && !BizReviewStatusEnum.PASS.getValue().equals(bizReviewStatus)){
                    MsgStr.add(ResManager.loadKDString("评审状态等于已通过","ConstractStatusValidator_4", "occ-ocfcmm-opplugin"));
                    }
                    //签章状态
                    if(!BizSignStatusEnum.INACTIVE.getValue().equals(signStatus) && !BizSignStatusEnum.SIGN.getValue().equals(signStatus)){
                    MsgStr.add(ResManager.loadKDString("签章状态等于已签章","ConstractStatusValidator_5", "occ-ocfcmm-opplugin"));
                    //生效状态
                    }
                    // Only a record that is neither valid nor invalid can take effect. A missing
                    // valid status passes this check.
                    if (BizValidStatusEnum.VALID.getValue().equals(validStatus) || BizValidStatusEnum.INVALID.getValue().equals(validStatus)) {
                    MsgStr.add(ResManager.loadKDString("生效状态等于未生效","ConstractStatusValidator_6", "occ-ocfcmm-opplugin"));
                    //作废状态
                    }
                    if(BizCancelStatusEnum.CANCEL.getValue().equals(cancelStatus)){
                    MsgStr.add(ResManager.loadKDString("作废状态等于未作废","ConstractStatusValidator_3", "occ-ocfcmm-opplugin"));
                    }
                    String messageStr = FcmmCommonUtils.getOpValidateMessage(operateName, MsgStr);
                    if (StringUtils.isNotEmpty(messageStr)) {
                        addMessage(extendedDataEntity, messageStr, ErrorLevel.Error);
                    }

                    MsgStr.clear();
                }
                break;
            // 反生效
            case "bizinvalid":
                for (ExtendedDataEntity extendedDataEntity : this.dataEntities) {
                    DynamicObject billdy = extendedDataEntity.getDataEntity();
                    String validStatus = billdy.getString("validstatus");
                    //变更状态
                    String changeStatus = billdy.getString("changestatus");

                    // The entity key is the same for every record in this run. It limits the
                    // terminate check to the purchase and sales contract entities, and other
                    // entities never read terminatestatus.
                    String entityNumber = getEntityKey();
                    // 采购销售合同单校验
                    if("ocfcmm_purcontract".equals(entityNumber) || "ocfcmm_salcontract".equals(entityNumber)){
                        // 终止状态
                        String terminateStatus = billdy.getString("terminatestatus");
                        if(BizTerminateStatusEnum.TERMINATE.getValue().equals(terminateStatus)){
                            MsgStr.add(ResManager.loadKDString("终止状态等于未终止","ConstractStatusValidator_7", "occ-ocfcmm-opplugin"));
                        }
                    }

                    // Only a record that is currently valid may be made invalid, and it must not
                    // be in the middle of a change.
                    if (!BizValidStatusEnum.VALID.getValue().equals(validStatus)){
                        MsgStr.add(ResManager.loadKDString("生效状态等于已生效","ConstractStatusValidator_8", "occ-ocfcmm-opplugin"));
                    }
                    if (BizChangeStatusEnum.CHANGING.getValue().equals(changeStatus)){
                        MsgStr.add(ResManager.loadKDString("变更状态不等于变更中","ConstractStatusValidator_9", "occ-ocfcmm-opplugin"));
                    }
                    String messageStr = FcmmCommonUtils.getOpValidateMessage(operateName, MsgStr);
                    if (StringUtils.isNotEmpty(messageStr)) {
                        addMessage(extendedDataEntity, messageStr, ErrorLevel.Error);
                    }

                    MsgStr.clear();
                }
                break;
            // 归档
            case "filing":
                for (ExtendedDataEntity extendedDataEntity : this.dataEntities) {
                    // 丢弃上一条单据因 continue 而残留的提示
                    MsgStr.clear();
                    DynamicObject billdy = extendedDataEntity.getDataEntity();
                    //签章状态
                    String signStatus = billdy.getString("signstatus");
                    //归档状态
                    String filingStatus = billdy.getString("filingstatus");
                    // 评审状态
                    String reviewStatus = billdy.getString("reviewstatus");
                    // 业务状态
                    String billStatus = billdy.getString("billstatus");
                    // First block, for records where both sign and review are inactive. An
                    // unaudited bill is an error. For an audited bill, an already filed record
                    // gets the unfiled-required message. Otherwise continue accepts the record at
                    // once and skips all later checks. Example: sign inactive, review inactive,
                    // audited, not filed means the record passes with no message.
                    if(BizSignStatusEnum.INACTIVE.getValue().equals(signStatus) && BizReviewStatusEnum.INACTIVE.getValue().equals(reviewStatus)
                            && !StatusEnum.AUDIT.getValue().equals(billStatus)){
                        MsgStr.add(ResManager.loadKDString("单据状态等于已审核","ConstractStatusValidator_0", "occ-ocfcmm-opplugin"));
                    }else if(BizSignStatusEnum.INACTIVE.getValue().equals(signStatus) && BizReviewStatusEnum.INACTIVE.getValue().equals(reviewStatus)
                            && StatusEnum.AUDIT.getValue().equals(billStatus)){
                        if(FilingStatusEnum.FILED.getValue().equals(filingStatus)){
                            MsgStr.add(ResManager.loadKDString("未归档的","ConstractStatusValidator_10", "occ-ocfcmm-opplugin"));
                        }else {
                            continue;
                        }
                    }

                    // Second block, for records with inactive sign but active review. A review
                    // other than PASS adds an error and falls through to the last check. With
                    // PASS, a filed record gets the unfiled-required message, and an unfiled one
                    // is accepted at once through continue.
                    if(BizSignStatusEnum.INACTIVE.getValue().equals(signStatus)
                            && !BizReviewStatusEnum.INACTIVE.getValue().equals(reviewStatus) && !BizReviewStatusEnum.PASS.getValue().equals(reviewStatus)){
                        MsgStr.add(ResManager.loadKDString("评审状态等于通过","ConstractStatusValidator_1", "occ-ocfcmm-opplugin"));
                    }else if(BizSignStatusEnum.INACTIVE.getValue().equals(signStatus)
                            && !BizReviewStatusEnum.INACTIVE.getValue().equals(reviewStatus) && BizReviewStatusEnum.PASS.getValue().equals(reviewStatus)){
                        if(FilingStatusEnum.FILED.getValue().equals(filingStatus)){
                            MsgStr.add(ResManager.loadKDString("未归档的","ConstractStatusValidator_10", "occ-ocfcmm-opplugin"));
                        }else {
                            continue;
                        }
                    }

                    // Last check, reached by every record not accepted above. Sign must be
                    // inactive or signed, and a filed record is rejected. Example: sign inactive,
                    // review inactive, audited, filed gives one unfiled message, not two. Any
                    // other sign status, including unsigned or missing, adds the signed-required
                    // error.
                    if(BizSignStatusEnum.INACTIVE.getValue().equals(signStatus) || BizSignStatusEnum.SIGN.getValue().equals(signStatus)){
                        String unfiled = ResManager.loadKDString("未归档的","ConstractStatusValidator_10", "occ-ocfcmm-opplugin");
                        // A block above may have added it already.
                        if(FilingStatusEnum.FILED.getValue().equals(filingStatus) && !MsgStr.contains(unfiled)){
                            MsgStr.add(unfiled);
                        }
                    }else {
                        MsgStr.add(ResManager.loadKDString("签章状态等于已签章","ConstractStatusValidator_5", "occ-ocfcmm-opplugin"));
                    }
                    // No clear follows this block; the clear at the top of the loop handles both
                    // normal ends and continue.
                    String messageStr = FcmmCommonUtils.getOpValidateMessage(operateName, MsgStr);
                    if (StringUtils.isNotEmpty(messageStr)) {
                        addMessage(extendedDataEntity, messageStr, ErrorLevel.Error);
                    }

                }
                break;
            // Any key other than the four above adds no messages.
            default:
        }

    }

}
