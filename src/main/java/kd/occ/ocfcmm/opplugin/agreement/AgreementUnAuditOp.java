/*
 * Unaudit operation plug-in for agreements. It loads the header status fields that the checks
 * read, then registers the unaudit status check and the pushed-bill check after any validators the
 * superclass adds.
 */
package kd.occ.ocfcmm.opplugin.agreement;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.agreement.AgreementBillPushedValidator;
import kd.occ.ocfcmm.opplugin.validation.tpl.UnAuditStatusValidator;

/**
 * @Description : 协议反审核操作
 */
public class AgreementUnAuditOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        // 设置需要处理的字段标识，此处为通用字段，只操作单据单头
        e.getFieldKeys().add("billstatus");
        e.getFieldKeys().add("validstatus");
        e.getFieldKeys().add("cancelstatus");
        e.getFieldKeys().add("reviewstatus");
        e.getFieldKeys().add("signstatus");
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new UnAuditStatusValidator());
        // 反审核校验：是否已下推
        e.addValidator(new AgreementBillPushedValidator());
    }
}
