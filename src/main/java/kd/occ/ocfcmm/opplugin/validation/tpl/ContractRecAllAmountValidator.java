/*
 * Rejects contract templates whose receipt plan does not add up to the tax-inclusive total. For
 * each bill, the payamount of every payentry row is summed and compared with totalallamount. Bills
 * with no payentry rows are not checked at all.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import java.math.BigDecimal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

/**
 * 合同模板 - 收款计划总金额与价税合计一致性校验
 * 
 */
public class ContractRecAllAmountValidator extends AbstractValidator {

    @Override
    public void validate() {
        for (ExtendedDataEntity entity : this.dataEntities) {
            DynamicObjectCollection entrys = entity.getDataEntity().getDynamicObjectCollection("payentry");
            if (entrys != null && entrys.size() > 0) {
                BigDecimal totalallamount = (BigDecimal)entity.getValue("totalallamount");
                BigDecimal amount = BigDecimal.ZERO;
                // The sum starts at zero and adds every row; for example, rows of 300 and 700 give
                // 1000.
                for (int i = 0; i < entrys.size(); i++) {
                    DynamicObject entry = entrys.get(i);
                    amount = amount.add(entry.getBigDecimal("payamount"));
                }
                // compareTo ignores scale, so 1000.00 matches a total of 1000, while a sum of
                // 999.99 adds the message.
                if (amount.compareTo(totalallamount) != 0) {
                    this.addMessage(entity, ResManager.loadKDString("收款计划总金额不等于价税合计！", "ContractRecAllAmountValidator_0",
                        "occ-ocfcmm-opplugin"));
                }
            }
        }
    }
}
