/*
 * Audit operation plug-in. It has billstatus loaded with each bill and adds AuditStatusValidator,
 * which the platform runs on the bills before the audit goes ahead.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.AuditStatusValidator;

/**
 * 审核校验基类
 */
public class AuditOp extends AbstractOperationServicePlugIn {


    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

        // Requested so the bill status is present on the bills the validator checks.
        e.getFieldKeys().add("billstatus");

    }

    /**
     * 添加校验规则
     *
     * @param e
     */
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);

        e.addValidator(new AuditStatusValidator());

    }
}
