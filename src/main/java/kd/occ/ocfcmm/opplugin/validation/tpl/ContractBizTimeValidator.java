/*
 * Requires both business time fields on each record and requires the end not to be earlier than
 * the start. Errors are built from the fields' display names so they show the field captions. A
 * record missing either date gets only the empty-field error, and the order check is skipped.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;

public class ContractBizTimeValidator extends AbstractValidator {
    @Override
    public void validate() {
        for (ExtendedDataEntity extendedDataEntity : this.dataEntities) {
            checkBizTime(extendedDataEntity);
        }

    }

    private void checkBizTime(ExtendedDataEntity extendedDataEntity) {
        DynamicObject billdy = extendedDataEntity.getDataEntity();
        Date timeBegin = billdy.getDate("biztimebegin");
        Date timeEnd = billdy.getDate("biztimeend");
        // The display names come from the record's own property metadata, so a renamed caption
        // flows into the message without code changes.
        LocaleString timeBeginName = extendedDataEntity.getDataEntity().getDynamicObjectType().getProperty("biztimebegin").getDisplayName();
        LocaleString timeEndName = extendedDataEntity.getDataEntity().getDynamicObjectType().getProperty("biztimeend").getDisplayName();

        // One combined message covers a missing start, a missing end, or both. The return stops
        // the order comparison, which could not run on a null date.
        if (timeBegin == null || timeEnd == null) {
            addMessage(extendedDataEntity, timeBeginName + ResManager.loadKDString("或", "ContractBizTimeValidator_0", "occ-ocfcmm-opplugin") + timeEndName + ResManager.loadKDString("不能为空！", "ContractBizTimeValidator_1", "occ-ocfcmm-opplugin"));
            return;
        }

        // Only an end strictly earlier than the start fails. Equal timestamps pass, so a start and
        // end at the same instant are accepted.
        if(timeEnd.before(timeBegin)){
            addMessage(extendedDataEntity, timeEndName + ResManager.loadKDString("必须大于", "ContractBizTimeValidator_2", "occ-ocfcmm-opplugin") + timeBeginName + "！");
        }
    }
}
