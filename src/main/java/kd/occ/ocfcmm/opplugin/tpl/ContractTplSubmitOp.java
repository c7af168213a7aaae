/*
 * Contract submit operation plug-in. It has the begin and end dates, the total amount and the paid
 * amount loaded with each bill, and it adds two validators that the platform runs before the
 * submit goes ahead.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.ContractBizTimeValidator;
import kd.occ.ocfcmm.opplugin.validation.tpl.ContractRecAllAmountValidator;

/**
 * 合同提交校验基类
 */
public class ContractTplSubmitOp extends AbstractOperationServicePlugIn {

    //校验字段
    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

        e.getFieldKeys().add("biztimebegin");// 开始日期
        e.getFieldKeys().add("biztimeend");// 结束日期
        e.getFieldKeys().add("totalallamount");// 合同总金额
        e.getFieldKeys().add("payamount"); // 已付款
    }

    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // ContractBizTimeValidator is registered before ContractRecAllAmountValidator.
        e.addValidator(new ContractBizTimeValidator());
        e.addValidator(new ContractRecAllAmountValidator());
    }
}
