/*
 * Requires each agreement being saved to reference a contract. Every bill in the batch is checked,
 * and any bill whose srcbillid is zero gets a fatal error.
 */
package kd.occ.ocfcmm.opplugin.validation.agreement;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;

/**
 * 协议-保存校验
 */
public class AgreementSaveValidator extends AbstractValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity data : this.dataEntities) {
            DynamicObject bill = data.getDataEntity();
            // 源单据ID校验
            long srcBillId = bill.getLong("srcbillid");
            // Zero means no source bill was linked. The loop continues, so every such bill in the
            // batch is reported.
            if (srcBillId == 0) {
                addMessage(data, ResManager.loadKDString("请先选择关联的合同信息。", "AgreementSaveValidator_0", "occ-ocfcmm-opplugin"), ErrorLevel.FatalError);
            }
        }
    }
}
