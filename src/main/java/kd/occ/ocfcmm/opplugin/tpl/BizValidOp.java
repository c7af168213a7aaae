/*
 * Operation plug-in for taking bills into effect. It puts the status fields on the load list, then
 * registers BizValidStatusValidator to read them. Each handler calls super first, so whatever the
 * base class adds is kept.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.BizValidStatusValidator;

/**
 * 生效校验基类
 */
public class BizValidOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // BizValidStatusValidator checks these eight status fields. A field left off this list is
        // not loaded for it.
        e.getFieldKeys().add("validstatus");
        // TaskHelper.selectFields names these same eight statuses, so a status added here is
        // absent from that list unless it is added there too.
        e.getFieldKeys().add("billstatus");
        e.getFieldKeys().add("cancelstatus");
        e.getFieldKeys().add("freezestatus");
        e.getFieldKeys().add("changestatus");
        e.getFieldKeys().add("closestatus");
        e.getFieldKeys().add("reviewstatus");
        e.getFieldKeys().add("signstatus");
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // Validation proceeds only for bills this validator accepts.
        e.addValidator(new BizValidStatusValidator());
    }
}
