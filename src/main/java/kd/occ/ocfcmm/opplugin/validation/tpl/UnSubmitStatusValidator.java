/*
 * On unsubmit, each contract template must currently be in submitted status. A draft, audited or
 * null status adds an error for that bill. Other operation keys pass through unchecked.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocbase.common.enums.StatusEnum;

/**
 * 合同模板-撤销提交时单据状态校验
 * 
 */
public class UnSubmitStatusValidator extends AbstractValidator {

    @Override
    public void validate() {
        switch (this.getOperateKey()) {
            case "unsubmit": {
                for (ExtendedDataEntity data : this.dataEntities) {
                    DynamicObject bill = data.getDataEntity();
                    // 单据状态
                    String billStatus = bill.getString("billstatus");
                    // Calling equals on the enum value keeps a null status from throwing; only an
                    // exact match with submitted passes.
                    if (!StatusEnum.SUBMIT.getValue().equals(billStatus)) {
                        this.addMessage(data, ResManager.loadKDString("请选择已提交的有效数据进行撤销操作", "UnSubmitStatusValidator_0", "occ-ocfcmm-opplugin"),
                            ErrorLevel.Error);
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
