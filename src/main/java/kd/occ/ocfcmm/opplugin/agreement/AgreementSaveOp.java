/*
 * Save operation plug-in for agreements that adds srcbillid to the loaded fields and registers
 * AgreementSaveValidator. The superclass field setup runs first, and this field is added on top of
 * it.
 */
package kd.occ.ocfcmm.opplugin.agreement;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.agreement.AgreementSaveValidator;

/**
 * @Description : 保存操作
 */
public class AgreementSaveOp extends AbstractOperationServicePlugIn {
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("srcbillid");
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        e.addValidator(new AgreementSaveValidator());
    }
}
