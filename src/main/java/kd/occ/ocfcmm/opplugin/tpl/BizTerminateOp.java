/*
 * Terminate operation plug-in. It has the valid, change and terminate status fields loaded with
 * each bill and adds BizTerminateStatusValidator to check them before the terminate runs.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.BizTerminateStatusValidator;

/**
 * 终止校验基类
 */
public class BizTerminateOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("validstatus");
        e.getFieldKeys().add("changestatus");
        e.getFieldKeys().add("terminatestatus");
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // A field the validator reads that is not among the keys above may be absent from the
        // bills.
        e.addValidator(new BizTerminateStatusValidator());
    }
}
