/*
 * Cancel-reversal operation plug-in. It has only cancelstatus loaded with each bill and adds
 * BizUnCancelStatusValidator to check the bills before the reversal runs.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.BizUnCancelStatusValidator;

/**
 * 取消作废校验基类
 */
public class BizUnCancelOp extends AbstractOperationServicePlugIn {


    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // This is the only field requested, so a validator check on any other field would find it
        // unloaded.
        e.getFieldKeys().add("cancelstatus");
    }

    /**
     * 添加校验规则
     *
     * @param e
     */
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new BizUnCancelStatusValidator());
    }

}
