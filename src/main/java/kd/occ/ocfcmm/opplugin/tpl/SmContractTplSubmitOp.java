/*
 * Handles the contract template submit operation. It loads the business-time, amount, operator,
 * operator-group and organization fields, then registers ContractGrpIsolateValidator so that
 * validator can read those fields from each submitted bill.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.ContractGrpIsolateValidator;

/**
 * 合同模板-提交操作插件
 */
public class SmContractTplSubmitOp extends AbstractOperationServicePlugIn {

    /**
     * The superclass call runs first, so any keys the base class adds are kept alongside these.
     */
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

        // 业务时间自、业务时间至
        e.getFieldKeys().add("biztimebegin");
        e.getFieldKeys().add("biztimeend");

        // 金额字段
        e.getFieldKeys().add("totalallamount");
        e.getFieldKeys().add("payamount");

        // 操作员、操作员组、组织
        e.getFieldKeys().add("operator");
        e.getFieldKeys().add("operatorgroup");
        e.getFieldKeys().add("org");
    }

    /**
     * This is the only validator attached by this plugin, and it sees the bills loaded with the
     * keys listed above.
     */
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);

        // 添加校验器
        e.addValidator(new ContractGrpIsolateValidator());
    }
}
