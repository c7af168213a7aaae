/*
 * Enforces that a contract template names both an operator and an operator group whenever its
 * organization has group isolation switched on. validate passes each bill in the batch to
 * checkGrpIsolate. That method reads the organization-level app parameter, then checks the two
 * fields independently, so one bill can collect two errors. Bills without an organization are
 * never checked.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocfcmm.business.helper.AppParameterHelper;

/**
 * @Description 合同模板-业务组隔离必填校验
 * 
 */
public class ContractGrpIsolateValidator extends AbstractValidator {
    @Override
    public void validate() {
        for (ExtendedDataEntity entity : this.dataEntities) {
            // Each bill is checked on its own; errors are attached to that bill's entity, not to
            // the batch.
            checkGrpIsolate(entity);
        }
    }

    /**
     * 组织启用了业务组隔离时，业务员和业务组字段不能为空
     * 
     * @param entity
     */
    private void checkGrpIsolate(ExtendedDataEntity entity) {
        DynamicObject bill = entity.getDataEntity();
        DynamicObject org = bill.getDynamicObject("org");
        // With no organization there is no parameter to look up, so the bill passes this validator
        // with no message.
        if (org == null) {
            return;
        }

        // 组织是否开启了业务组隔离
        Object value = AppParameterHelper.getAppParameterByFormId(bill.getDataEntityType().getName(), (Long)org.getPkValue(), "foperatorgroupisolate");
        // Only a Boolean true turns the checks on; null, false or a non-Boolean value skips both
        // field checks.
        if (value instanceof Boolean && (Boolean)value) {
            DynamicObject operator = bill.getDynamicObject("operator");
            if (operator == null) {
                // The field's display name is placed between the two localized fragments, so the
                // error names the exact field that is empty.
                LocaleString operatorName = entity.getDataEntity().getDynamicObjectType().getProperty("operator").getDisplayName();
                String tip =
                    ResManager.loadKDString("当前组织启用了业务组隔离，", "ContractGrpIsolateValidator_0",
                        "occ-ocfcmm-opplugin") + operatorName
                        + ResManager.loadKDString("不能为空", "ContractGrpIsolateValidator_1", "occ-ocfcmm-opplugin");
                this.addMessage(entity, tip, ErrorLevel.Error);
            }

            // This runs whatever the operator check found, so a bill missing both fields gets two
            // separate errors.
            DynamicObject group = bill.getDynamicObject("operatorgroup");
            if (group == null) {
                LocaleString groupName = entity.getDataEntity().getDynamicObjectType().getProperty("operatorgroup").getDisplayName();
                String tip =
                    ResManager.loadKDString("当前组织启用了业务组隔离，", "ContractGrpIsolateValidator_0",
                        "occ-ocfcmm-opplugin") + groupName
                        + ResManager.loadKDString("不能为空", "ContractGrpIsolateValidator_1", "occ-ocfcmm-opplugin");
                this.addMessage(entity, tip, ErrorLevel.Error);
            }
        }
    }
}
