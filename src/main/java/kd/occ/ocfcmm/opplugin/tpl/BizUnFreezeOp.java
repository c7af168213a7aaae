/*
 * Freeze-reversal operation plug-in. It has freezestatus loaded with each bill and adds
 * BizUnFreezeStatusValidator to check the bills before the reversal.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.BizUnFreezeStatusValidator;

/**
 * 取消冻结校验基类
 */
public class BizUnFreezeOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // A validator check on any other field would need that field added here as well.
        e.getFieldKeys().add("freezestatus");
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new BizUnFreezeStatusValidator());
    }
}
