/*
 * Shared status-check operation plug-in for contract operations. It has biztimeend and the valid,
 * review, sign, filing, bill, terminate, cancel and change status fields loaded with each bill. It
 * then adds ConstractStatusValidator to check those bills before the operation runs.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.occ.ocfcmm.opplugin.validation.tpl.ConstractStatusValidator;

/**
 * 通用合同校验基类（生效、终止、作废等）
 */
public class ContractStatusOp extends AbstractOperationServicePlugIn {


    @Override
    public void onPreparePropertys(final PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);

        // The end date is loaded along with the status fields so the validator has both on each
        // bill.
        e.getFieldKeys().add("biztimeend");
        e.getFieldKeys().add("validstatus");// 生效状态
        e.getFieldKeys().add("reviewstatus");// 评审状态
        e.getFieldKeys().add("signstatus");// 签证状态
        e.getFieldKeys().add("filingstatus");// 备案状态
        e.getFieldKeys().add("billstatus");
        e.getFieldKeys().add("terminatestatus");
        e.getFieldKeys().add("cancelstatus");
        e.getFieldKeys().add("changestatus");
    }

    /**
     * 添加校验规则
     * @param e
     */
    @Override
    public void onAddValidators(final AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        // This is the only validator this class adds.
        e.addValidator(new ConstractStatusValidator());
    }
}
