/*
 * Allows the bizuncancel operation only on cancelled bills: each bill whose cancelstatus is not
 * the cancelled value of BizCancelStatusEnum gets one error message.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocbase.common.enums.changemodel.BizCancelStatusEnum;

/**
 * 单据反作废校验<br/>
 * 单据反作废前，要校验状态，必须是"已作废"，否则不执行反作废操作 <br/>
 */
public class BizUnCancelStatusValidator extends AbstractValidator {

    @Override
    public void validate() {
        // 操作关键字
        final String operateKey = this.getOperateKey();
        // Any operation key other than bizuncancel reaches the default branch and adds no message.
        switch (operateKey) {

            case "bizuncancel" :
                for (final ExtendedDataEntity data : this.dataEntities) {
                    final DynamicObject bill = data.getDataEntity();
                    final String cancelStatus = bill.getString("cancelstatus");
                    // The negated comparison also fails a null or unexpected status, so only the
                    // exact cancelled value passes.
                    if (!BizCancelStatusEnum.CANCEL.getValue().equals(cancelStatus)) {
                        this.addMessage(data, ResManager.loadKDString("请选择已作废的有效数据进行反作废操作", "BizUnCancelStatusValidator_0", "occ-ocfcmm-opplugin"),
                            ErrorLevel.Error);
                    }
                }
                break;

            default :
                break;
        }
    }
}
