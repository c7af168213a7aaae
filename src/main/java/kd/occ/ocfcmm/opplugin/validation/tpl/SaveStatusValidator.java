/*
 * Checks contract templates at save time. Each bill must have a bill number, an organization and
 * draft bill status. The three checks are independent, so one bill can collect up to three errors.
 * Any operation key other than save leaves the batch unchecked.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocbase.common.enums.StatusEnum;

/**
 * 合同模板-保存时合同编号、业务组织及单据状态校验
 * 
 */
public class SaveStatusValidator extends AbstractValidator {

    @Override
    public void validate() {
        switch (this.getOperateKey()) {
            case "save": {
                for (ExtendedDataEntity data : this.dataEntities) {
                    DynamicObject bill = data.getDataEntity();
                    String billStatus = bill.getString("billstatus");
                    // A missing or blank bill number blocks the save.
                    if (StringUtils.isBlank(data.getBillNo())) {
                        this.addMessage(data, ResManager.loadKDString("请录入合同编号后进行保存操作", "SaveStatusValidator_0", "occ-ocfcmm-opplugin"),
                            ErrorLevel.Error);
                    }
                    // This tests the raw org value, so any non-null reference passes.
                    if (data.getValue("org") == null) {
                        this.addMessage(data, ResManager.loadKDString("请录入业务组织后进行保存操作", "SaveStatusValidator_1", "occ-ocfcmm-opplugin"),
                            ErrorLevel.Error);
                    }
                    // Calling equals on the enum value keeps a null status from throwing; a null
                    // or any non-draft status is rejected.
                    if (!StatusEnum.DRAFT.getValue().equals(billStatus)) {
                        this.addMessage(data, ResManager.loadKDString("请选择暂存的有效数据进行保存操作", "SaveStatusValidator_2", "occ-ocfcmm-opplugin"),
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
