/*
 * Freeze operation plug-in. It has the valid, change, freeze and terminate status fields loaded
 * with each bill and adds BizFreezeStatusValidator to check them before freezing.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.BizFreezeStatusValidator;

/**
 * 冻结校验基类
 */
public class BizFreezeOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("validstatus");
        e.getFieldKeys().add("changestatus");
        e.getFieldKeys().add("freezestatus");
        e.getFieldKeys().add("terminatestatus");
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // A field this validator needs must be in the keys above for it to be loaded.
        e.addValidator(new BizFreezeStatusValidator());
    }
}
