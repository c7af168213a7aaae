/*
 * Checks every material row of a record. When the row's material has version management enabled
 * but the row has no material version, an error naming that row is raised. Rows without a material
 * are skipped, and a record with a null or empty entry collection produces no message.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;

public class ConmMaterialVersionValidator extends AbstractValidator {
    @Override
    public void validate(){
        for(ExtendedDataEntity extendedDataEntity : this.dataEntities){
            DynamicObject billdy = extendedDataEntity.getDataEntity();

            DynamicObjectCollection entryInfoDys = billdy.getDynamicObjectCollection("billentry");
            // The null and size guard lets records with no material rows pass without any check.
            if(entryInfoDys != null && entryInfoDys.size() > 0){
                for(int i=0;i<entryInfoDys.size();i++){
                    DynamicObject entryInfoDy = entryInfoDys.get(i);
                    DynamicObject materialDy = entryInfoDy.getDynamicObject("material");
                    // A row with no material chosen has no version flag to read, so it is skipped
                    // rather than flagged.
                    if(materialDy == null){
                        continue;
                    }
                    Boolean isenablematerialversion = (Boolean)materialDy.get("isenablematerialversion");
                    if(isenablematerialversion){
                        Object materialversion = entryInfoDy.get("materialversion");
                        if(materialversion == null){
                            // The row number is the loop index plus one, so the third row (index
                            // 2) is reported as row 3. Each failing row adds its own error, so two
                            // bad rows give two messages.
                            addMessage(extendedDataEntity, ResManager.loadKDString("第","ConmMaterialVersionValidator_0", "occ-ocfcmm-opplugin") +  (i+1) + ResManager.loadKDString("行物料明细物料启用版本管理，请录入物料版本。","ConmMaterialVersionValidator_1", "occ-ocfcmm-opplugin"), ErrorLevel.Error);
                        }
                    }

                }
            }
        }
    }
}
