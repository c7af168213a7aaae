/*
 * On submit, checks each material row of a contract template against the execution control set on
 * the bill's contract type. The control value decides which of amount, quantity and price must be
 * non-zero. Each rule that fails adds its own error naming the one-based row number and the
 * control. Bills without a contract type, and operation keys other than submit, are not checked.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocfcmm.common.enums.ExcuteControlEnum;

/**
 * 合同模板-提交时按执行控制校验物料明细
 * 
 */
public class SubmitControlValidator extends AbstractValidator {
    /**
     * Shared zero constant used for every amount, quantity and price comparison below.
     */
    private static final BigDecimal ZERO = BigDecimal.ZERO;

    @Override
    public void validate() {
        switch (this.getOperateKey()) {
            case "submit": {
                for (ExtendedDataEntity data : this.dataEntities) {
                    DynamicObject bill = data.getDataEntity();
                    // 合同类型
                    DynamicObject contType = bill.getDynamicObject("type");
                    // 合同类型不为空进行校验 业务校验
                    if (contType != null) {
                        // The type's execution control value is compared with six enum constants;
                        // a value that matches none of them adds no errors for any row.
                        String contCtrl = contType.getString("excutecontrol");// 执行控制

                        DynamicObjectCollection entrys = bill.getDynamicObjectCollection("billentry");
                        for (int i = 0; i < entrys.size(); i++) {
                            DynamicObject entry = entrys.get(i);
                            // Rows whose ispresent flag is true are skipped entirely, so their
                            // zero values never raise errors.
                            if (entry.getBoolean("ispresent")) {
                                continue;
                            }
                            BigDecimal amount = entry.getBigDecimal("amount");// 金额
                            BigDecimal qty = entry.getBigDecimal("qty");// 数量
                            BigDecimal price = entry.getBigDecimal("price");// 单价

                            // Messages use one-based row numbers; the third row, at index 2, is
                            // reported as row 3.
                            int seq = i+1;
                            // compareTo treats 0.00 as zero. Negative values pass, because only
                            // equality with zero is tested.
                            if (ExcuteControlEnum.AMOUNT.getValue().equals(contCtrl) && amount.compareTo(ZERO) == 0) {
                                String msg = ResManager.loadKDString("请填写 物料明细第%1$s行：", "SubmitControlValidator_0", "occ-ocfcmm-opplugin")
                                    + ExcuteControlEnum.AMOUNT.getName();
                                // The control name is appended before formatting, and %1$s is then
                                // filled with the row number, giving the localized prompt for row
                                // 3 followed by the control name.
                                this.addMessage(data, String.format(msg, seq), ErrorLevel.Error);
                            }
                            if (ExcuteControlEnum.QTY.getValue().equals(contCtrl) && qty.compareTo(ZERO) == 0) {
                                String msg = ResManager.loadKDString("请填写 物料明细第%1$s行：", "SubmitControlValidator_0", "occ-ocfcmm-opplugin")
                                    + ExcuteControlEnum.QTY.getName();
                                this.addMessage(data, String.format(msg, seq), ErrorLevel.Error);
                            }
                            if (ExcuteControlEnum.PRICE.getValue().equals(contCtrl) && price.compareTo(ZERO) == 0) {
                                String msg = ResManager.loadKDString("请填写 物料明细第%1$s行：", "SubmitControlValidator_0", "occ-ocfcmm-opplugin")
                                    + ExcuteControlEnum.PRICE.getName();
                                this.addMessage(data, String.format(msg, seq), ErrorLevel.Error);
                            }
                            // Combined controls fail when any listed field is zero; amount 500
                            // with quantity 0 under AMOUNT_QTY adds one message naming the
                            // combined control.
                            if (ExcuteControlEnum.AMOUNT_QTY.getValue().equals(contCtrl) && (amount.compareTo(ZERO) == 0 || qty.compareTo(ZERO) == 0)) {
                                String msg = ResManager.loadKDString("请填写 物料明细第%1$s行：", "SubmitControlValidator_0", "occ-ocfcmm-opplugin")
                                    + ExcuteControlEnum.AMOUNT_QTY.getName();
                                this.addMessage(data, String.format(msg, seq), ErrorLevel.Error);
                            }
                            if (ExcuteControlEnum.AMOUNT_PRICE.getValue().equals(contCtrl)
                                && (amount.compareTo(ZERO) == 0 || price.compareTo(ZERO) == 0)) {
                                String msg = ResManager.loadKDString("请填写 物料明细第%1$s行：", "SubmitControlValidator_0", "occ-ocfcmm-opplugin")
                                    + ExcuteControlEnum.AMOUNT_PRICE.getName();
                                this.addMessage(data, String.format(msg, seq), ErrorLevel.Error);
                            }
                            // The strictest control needs all three fields non-zero; a row with
                            // any one of them zero adds a single error.
                            if (ExcuteControlEnum.AMOUNT_QTY_PRICE.getValue().equals(contCtrl)
                                && (amount.compareTo(ZERO) == 0 || qty.compareTo(ZERO) == 0 || price.compareTo(ZERO) == 0)) {
                                String msg = ResManager.loadKDString("请填写 物料明细第%1$s行：", "SubmitControlValidator_0", "occ-ocfcmm-opplugin")
                                    + ExcuteControlEnum.AMOUNT_QTY_PRICE.getName();
                                this.addMessage(data, String.format(msg, seq), ErrorLevel.Error);
                            }
                        }

                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
