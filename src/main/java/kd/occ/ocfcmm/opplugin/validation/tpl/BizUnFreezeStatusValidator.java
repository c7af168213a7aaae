/*
 * Allows the bizunfreeze operation only on frozen bills: each bill whose freezestatus is not the
 * frozen value of BizFreezeStatusEnum gets one error message.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocfcmm.common.enums.BizFreezeStatusEnum;

/**
 * 单据反冻结校验<br/>
 * 单据反冻结前，要校验状态，必须是"已冻结"，否则不执行反冻结操作 <br/>
 */
public class BizUnFreezeStatusValidator extends AbstractValidator {

    @Override
    public void validate() {
        // 操作关键字
        final String operateKey = this.getOperateKey();
        // Operation keys other than bizunfreeze reach the default branch and add no message.
        switch (operateKey) {

            case "bizunfreeze" :
                for (final ExtendedDataEntity data : this.dataEntities) {
                    final DynamicObject bill = data.getDataEntity();
                    final String freezeStatus = bill.getString("freezestatus");
                    // The negated test also fails a null or unexpected freeze status, so only the
                    // exact frozen value passes.
                    if (!BizFreezeStatusEnum.FREEZE.getValue().equals(freezeStatus)) {
                        this.addMessage(data, ResManager.loadKDString("请选择已冻结有效数据进行解冻操作", "BizUnFreezeStatusValidator_0", "occ-ocfcmm-opplugin"),
                            ErrorLevel.Error);
                    }
                }
                break;

            default :
                break;
        }
    }
}
