/*
 * Handles the contract template submit operation. It loads billstatus plus the type, total,
 * quantity, price, amount and present-flag fields, then registers SubmitStatusValidator and
 * SubmitControlValidator to check each submitted bill.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.SubmitControlValidator;
import kd.occ.ocfcmm.opplugin.validation.tpl.SubmitStatusValidator;

/**
 * 合同模板-提交
 */
public class SubmitOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

        // 单据状态
        e.getFieldKeys().add("billstatus");

        // 赠品
        e.getFieldKeys().add("type");
        // The amount and line fields are loaded together with type so the validators can read them
        // from the bill.
        e.getFieldKeys().add("totalamount");
        e.getFieldKeys().add("qty");
        e.getFieldKeys().add("price");
        e.getFieldKeys().add("amount");
        e.getFieldKeys().add("ispresent");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);

        // 状态校验器
        e.addValidator(new SubmitStatusValidator());
        // A second validator that reads the same loaded fields as the status check.
        e.addValidator(new SubmitControlValidator());
    }
}
