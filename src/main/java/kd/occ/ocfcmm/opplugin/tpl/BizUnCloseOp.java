/*
 * Close-reversal operation plug-in. It has closestatus loaded with each bill and adds
 * BizUnCloseStatusValidator to check the bills first.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.BizUnCloseStatusValidator;

/**
 * 取消关闭校验基类
 */
public class BizUnCloseOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // The only field requested for this operation.
        e.getFieldKeys().add("closestatus");
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new BizUnCloseStatusValidator());
    }
}
