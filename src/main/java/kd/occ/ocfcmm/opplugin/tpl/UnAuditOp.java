/*
 * Handles unaudit of a contract template. It loads the bill, validity, cancel, review and sign
 * status fields and registers UnAuditStatusValidator and BillPushedValidator to check each bill
 * before its audit is reversed.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.BillPushedValidator;
import kd.occ.ocfcmm.opplugin.validation.tpl.UnAuditStatusValidator;

/**
 * 合同模板-反审核
 */
public class UnAuditOp extends AbstractOperationServicePlugIn {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

        // 单据状态
        e.getFieldKeys().add("billstatus");
        // The extra status fields are loaded so the validators can read them. A field that is not
        // listed here may be absent from the bill.
        e.getFieldKeys().add("validstatus");
        e.getFieldKeys().add("cancelstatus");
        e.getFieldKeys().add("reviewstatus");
        e.getFieldKeys().add("signstatus");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);

        // 状态校验器
        e.addValidator(new UnAuditStatusValidator());

        // 下推单据校验器
        e.addValidator(new BillPushedValidator());
    }
}
