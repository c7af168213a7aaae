/*
 * Blocks the bizunvalid operation for records that are not in the valid state or that are still
 * being changed. Each failed check attaches its own error to the record. Every other operation key
 * passes through unchecked.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocbase.common.enums.changemodel.BizChangeStatusEnum;
import kd.occ.ocbase.common.enums.changemodel.BizValidStatusEnum;

public class BizUnValidStatusValidator extends AbstractValidator{
    @Override
    public void validate(){
        // Only bizunvalid is examined here. Any other key falls into the empty default and adds
        // nothing, so registering this validator on another operation has no effect.
        switch (getOperateKey()){
            //反生效
            case "bizunvalid":
                for(ExtendedDataEntity extendedDataEntity : this.dataEntities){
                    DynamicObject billdy = extendedDataEntity.getDataEntity();
                    //生效状态
                    String validStatus = billdy.getString("validstatus");
                    //变更状态
                    String changeStatus = billdy.getString("changestatus");
                    //生效状态不是已生效
                    if(!BizValidStatusEnum.VALID.getValue().equals(validStatus)) {
                        addMessage(extendedDataEntity, ResManager.loadKDString("请选择已生效的有效数据进行反生效操作",
                                "BizUnValidStatusValidator_0", "occ-ocfcmm-opplugin"), ErrorLevel.Error);
                    }

                    // This check is independent of the one above. A record that is both not valid
                    // and changing gets two separate error messages, not one combined message.
                    if(BizChangeStatusEnum.CHANGING.getValue().equals(changeStatus)){
                        addMessage(extendedDataEntity, ResManager.loadKDString("请选择非变更中的有效数据进行反生效操作",
                                "BizUnValidStatusValidator_1", "occ-ocfcmm-opplugin"), ErrorLevel.Error);
                    }
                }
                break;
            default:
        }

    }
}
