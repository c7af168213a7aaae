/*
 * Allows the bizunclose operation only on closed bills: each bill whose closestatus is not the
 * closed value of BizCloseStatusEnum gets one error message.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocfcmm.common.enums.BizCloseStatusEnum;

/**
 * 单据反关闭校验<br/>
 * 单据反关闭前，要校验状态，必须是"已关闭"，否则不执行反关闭操作 <br/>
 */
public class BizUnCloseStatusValidator extends AbstractValidator {

    @Override
    public void validate() {
        // 操作关键字
        final String operateKey = this.getOperateKey();
        // Operation keys other than bizunclose fall to the default branch and add no message.
        switch (operateKey) {

            case "bizunclose" :
                for (final ExtendedDataEntity data : this.dataEntities) {
                    final DynamicObject bill = data.getDataEntity();
                    final String closeStatus = bill.getString("closestatus");
                    // Because the comparison is negated, a null or unexpected close status fails
                    // too; only the exact closed value passes.
                    if (!BizCloseStatusEnum.CLOSE.getValue().equals(closeStatus)) {
                        this.addMessage(data, ResManager.loadKDString("请选择已关闭的数据进行反关闭操作", "BizUnCloseStatusValidator_0", "occ-ocfcmm-opplugin"),
                            ErrorLevel.Error);
                    }
                }
                break;

            default :
                break;
        }
    }
}
