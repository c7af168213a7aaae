/*
 * Close operation plug-in. It has the valid, bill, cancel, change, freeze, close and terminate
 * status fields loaded with each bill, and it adds BizCloseStatusValidator to check the bills
 * before the close runs.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.BizCloseStatusValidator;

/**
 * 关闭校验基类
 */
public class BizCloseOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("validstatus");
        e.getFieldKeys().add("billstatus");
        e.getFieldKeys().add("cancelstatus");
        e.getFieldKeys().add("changestatus");
        e.getFieldKeys().add("freezestatus");
        e.getFieldKeys().add("closestatus");
        e.getFieldKeys().add("terminatestatus");
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // BizRowCloseOp runs this operation as bizclose, so failures from this validator surface
        // there as well.
        e.addValidator(new BizCloseStatusValidator());
    }
}
