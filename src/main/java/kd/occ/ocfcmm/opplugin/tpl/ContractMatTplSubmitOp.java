/*
 * Submit operation plug-in for contract material templates. It has materialmasterid,
 * materialversion and material loaded with each bill and adds ConmMaterialVersionValidator to
 * check them before submitting.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.ConmMaterialVersionValidator;

/**
 * 提交校验基类
 */
public class ContractMatTplSubmitOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("materialmasterid");
        e.getFieldKeys().add("materialversion");
        e.getFieldKeys().add("material");
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // This is the only validator added, so any other submit checks come from elsewhere.
        e.addValidator(new ConmMaterialVersionValidator());
    }

}
