/*
 * On submit, each contract template must still be in draft status. Any other status, including
 * null, adds an error for that bill. Other operation keys run no checks.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocbase.common.enums.StatusEnum;

/**
 * 合同模板-提交时单据状态校验
 * 
 */
public class SubmitStatusValidator extends AbstractValidator {

    @Override
    public void validate() {
        switch (this.getOperateKey()) {
            case "submit": {
                for (ExtendedDataEntity data : this.dataEntities) {
                    DynamicObject bill = data.getDataEntity();
                    // 单据状态
                    String billStatus = bill.getString("billstatus");
                    // Calling equals on the draft value keeps a null status from throwing; null is
                    // rejected like any non-draft value.
                    if (!StatusEnum.DRAFT.getValue().equals(billStatus)) {
                        this.addMessage(data, ResManager.loadKDString("请选择暂存的有效数据进行提交操作", "SubmitStatusValidator_0", "occ-ocfcmm-opplugin"),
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
