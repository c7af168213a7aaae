/*
 * Handles withdrawal of a submitted contract template. It loads billstatus for each bill and
 * registers UnSubmitStatusValidator to check it.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.UnSubmitStatusValidator;

/**
 * 合同模板-撤销
 */
public class UnSubmitOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

        // 单据状态
        e.getFieldKeys().add("billstatus");
    }

    /**
     * This plugin attaches only the status validator to the withdraw operation.
     */
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);

        // 状态校验器
        e.addValidator(new UnSubmitStatusValidator());
    }
}
