/*
 * Checks bills before the bizclose operation: a bill fails when it is changing, already closed,
 * still unvalid, or terminated. Failed conditions are gathered per bill into one list and merged
 * with the operation name by FcmmCommonUtils.getOpValidateMessage. Any non-empty result becomes a
 * single error on that bill before the list is cleared.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import java.util.ArrayList;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.util.StringUtils;
import kd.occ.ocbase.common.enums.changemodel.BizChangeStatusEnum;
import kd.occ.ocbase.common.enums.changemodel.BizValidStatusEnum;
import kd.occ.ocfcmm.common.enums.BizCloseStatusEnum;
import kd.occ.ocfcmm.common.enums.BizTerminateStatusEnum;
import kd.occ.ocfcmm.common.utils.FcmmCommonUtils;

/**
 * 单据关闭校验<br/>
 * 单据关闭前，要校验单据的各项状态，不符合则校验不通过 <br/>
 */
public class BizCloseStatusValidator extends AbstractValidator {

    @Override
    public void validate() {

        // 获取操作名称。
        final String operateName = this.getOperationName();
        // Shared by the whole loop; each bill's texts stay separate only because of the clear at
        // the bottom of the loop.
        final ArrayList<String> MsgStr = new ArrayList<String>(10);

        // 操作关键字
        final String operateKey = this.getOperateKey();
        // Only bizclose is handled; any other key adds no message.
        switch (operateKey) {

            case "bizclose" :
                for (final ExtendedDataEntity data : this.dataEntities) {

                    final DynamicObject bill = data.getDataEntity();
                    // 校验状态：生效状态不等于未生效，变更状态不等于变更中，关闭状态不等于已关闭，终止状态等于未终止
                    final String validStatus = bill.getString("validstatus");
                    final String changeStatus = bill.getString("changestatus");
                    final String closeStatus = bill.getString("closestatus");
                    final String terminateStatus = bill.getString("terminatestatus");
                    // Each test matches one exact enum value, so a null or unexpected status
                    // passes that test.
                    if (BizChangeStatusEnum.CHANGING.getValue().equals(changeStatus)) {
                        MsgStr.add(ResManager.loadKDString("变更状态不等于变更中", "BizCloseStatusValidator_0", "occ-ocfcmm-opplugin"));
                    }
                    if (BizCloseStatusEnum.CLOSE.getValue().equals(closeStatus)) {
                        MsgStr.add(ResManager.loadKDString("关闭状态不等于已关闭", "BizCloseStatusValidator_1", "occ-ocfcmm-opplugin"));
                    }
                    // Here a bill still at the unvalid value fails, so only bills that have taken
                    // effect can pass, the reverse of the cancel check.
                    if (BizValidStatusEnum.UNVALID.getValue().equals(validStatus)) {
                        MsgStr.add(ResManager.loadKDString("生效状态不等于未生效", "BizCloseStatusValidator_2", "occ-ocfcmm-opplugin"));
                    }
                    if (BizTerminateStatusEnum.TERMINATE.getValue().equals(terminateStatus)) {
                        MsgStr.add(ResManager.loadKDString("终止状态等于未终止", "BizCloseStatusValidator_3", "occ-ocfcmm-opplugin"));
                    }
                    // Example: a bill that is both changing and closed collects two texts,
                    // reported together as one error message.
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
