/*
 * Valid-reversal operation plug-in. It has validstatus and changestatus loaded with each bill and
 * adds BizUnValidStatusValidator to check them before the reversal runs.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.BizUnValidStatusValidator;

/**
 * 取消生效校验基类
 */
public class BizUnValidOp extends AbstractOperationServicePlugIn {



    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("validstatus");
        e.getFieldKeys().add("changestatus");
    }

    /**
     * 添加校验规则
     *
     * @param e
     */
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);

        // A field the validator reads should be among the keys above so that it is loaded.
        e.addValidator(new BizUnValidStatusValidator());

    }
}
