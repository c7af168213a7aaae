/*
 * Cancel operation plug-in. It has the bill, cancel, review, sign and valid status fields loaded
 * with each bill, and it adds BizCancelStatusValidator to check the bills before the cancel runs.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.BizCancelStatusValidator;

/**
 * 作废校验基类
 */
public class BizCancelOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("billstatus");
        e.getFieldKeys().add("cancelstatus");
        e.getFieldKeys().add("reviewstatus");
        e.getFieldKeys().add("signstatus");
        e.getFieldKeys().add("validstatus");
    }

    /**
     * 添加校验规则
     *
     * @param e
     */
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);

        // Any further field this validator reads should be added to the keys above, or it may be
        // absent from the loaded bills.
        e.addValidator(new BizCancelStatusValidator());

    }
}
