/*
 * Checks bills before the bizfreeze operation. A bill fails when its change status is changing,
 * its valid status is unvalid, its terminate status is terminated, or it is already frozen. The
 * texts of the failed checks are collected in order into a shared list and combined with the
 * operation name through FcmmCommonUtils.getOpValidateMessage. A non-empty result is added as one
 * error before the list is cleared for the next bill.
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
import kd.occ.ocfcmm.common.enums.BizFreezeStatusEnum;
import kd.occ.ocfcmm.common.enums.BizTerminateStatusEnum;
import kd.occ.ocfcmm.common.utils.FcmmCommonUtils;

/**
 * 单据冻结校验<br/>
 * 单据冻结前 <br/>
 */
public class BizFreezeStatusValidator extends AbstractValidator {

    @Override
    public void validate() {

        // 获取操作名称。
        final String operateName = this.getOperationName();
        // Capacity 10 exceeds the four texts at most that one bill can add here.
        final ArrayList<String> MsgStr = new ArrayList<String>(10);

        // 操作关键字
        final String operateKey = this.getOperateKey();
        // Other operation keys skip all checks.
        switch (operateKey) {

            case "bizfreeze" :
                for (final ExtendedDataEntity data : this.dataEntities) {

                    final DynamicObject bill = data.getDataEntity();
                    final String validStatus = bill.getString("validstatus");
                    final String freezeStatus = bill.getString("freezestatus");
                    final String changeStatus = bill.getString("changestatus");
                    final String terminateStatus = bill.getString("terminatestatus");
                    // The order of these tests sets the order of texts in the list: change, valid,
                    // terminate, freeze.
                    if (BizChangeStatusEnum.CHANGING.getValue().equals(changeStatus)) {
                        MsgStr.add(ResManager.loadKDString("变更状态不等于变更中", "BizFreezeStatusValidator_0", "occ-ocfcmm-opplugin"));
                    }
                    if (BizValidStatusEnum.UNVALID.getValue().equals(validStatus)) {
                        MsgStr.add(ResManager.loadKDString("生效状态不等于未生效", "BizFreezeStatusValidator_1", "occ-ocfcmm-opplugin"));
                    }
                    if (BizTerminateStatusEnum.TERMINATE.getValue().equals(terminateStatus)) {
                        MsgStr.add(ResManager.loadKDString("终止状态等于未终止", "BizFreezeStatusValidator_2", "occ-ocfcmm-opplugin"));
                    }
                    // Matches only the frozen value, so a null freeze status passes this test.
                    if (BizFreezeStatusEnum.FREEZE.getValue().equals(freezeStatus)) {
                        MsgStr.add(ResManager.loadKDString("冻结状态等于未冻结", "BizFreezeStatusValidator_3", "occ-ocfcmm-opplugin"));
                    }
                    // Example: an unvalid bill that is already frozen gives two texts and one
                    // combined error.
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
