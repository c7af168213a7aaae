/*
 * Rejects the audit operation for any bill whose billstatus is not the submitted value of
 * StatusEnum, adding one error message for each such bill; the check runs only when the operation
 * key is audit.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocbase.common.enums.StatusEnum;

/**
 * 单据审核校验<br/>
 * 审核前，要校验单据的状态，必须是"已提交"，否则不执行审核操作 <br/>
 */
public class AuditStatusValidator extends AbstractValidator {

    @Override
    public void validate() {
        // 操作关键字
        final String operateKey = this.getOperateKey();
        // Any other operation key falls to the default branch, so registering this validator on
        // another operation blocks nothing.
        switch (operateKey) {

            case "audit" :
                for (final ExtendedDataEntity data : this.dataEntities) {
                    final DynamicObject bill = data.getDataEntity();
                    final String billStatus = bill.getString("billstatus");
                    if (!StatusEnum.SUBMIT.getValue().equals(billStatus)) {
                        this.addMessage(data, ResManager.loadKDString("请选择已提交的有效数据进行审核操作", "AuditStatusValidator_0", "occ-ocfcmm-opplugin"), ErrorLevel.Error);
                    }
                }
                break;

            default :
                break;
        }
    }
}
