/*
 * Handles the contract template save operation. It asks for billstatus to be loaded with each bill
 * and registers SaveStatusValidator to run against those bills.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.SaveStatusValidator;

/**
 * 合同模板-保存
 */
public class SaveOp extends AbstractOperationServicePlugIn {

    /**
     * Each key added here is loaded into the bills that the validators receive.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

        // 单据状态
        e.getFieldKeys().add("billstatus");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);

        // 状态校验器
        e.addValidator(new SaveStatusValidator());
    }
}
