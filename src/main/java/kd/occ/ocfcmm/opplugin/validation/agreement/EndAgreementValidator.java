/*
 * Allows the bizvalid operation on an ending agreement only after its biztimeend has passed. For
 * each bill it compares the current time from TimeServiceHelper with that date. If the date is
 * still in the future, it adds an error that shows the date formatted for the current user. Any
 * other operation key passes without checks.
 */
package kd.occ.ocfcmm.opplugin.validation.agreement;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.servicehelper.TimeServiceHelper;

/**
 * 结束协议-业务生效校验
 */
public class EndAgreementValidator extends AbstractValidator {

    @Override
    public void validate() {
        switch (getOperateKey()) {
            case "bizvalid":// 业务生效
                for (ExtendedDataEntity data : this.dataEntities) {
                    DynamicObject bill = data.getDataEntity();
                    Date nowTime = TimeServiceHelper.now();
                    Date endTime = bill.getDate("biztimeend");// 业务时间至
                    //当前时间，小于 单据中的  业务时间至  时，不符合生效的条件
                    if(nowTime.compareTo(endTime) < 0){//格式化业务时间至时间显示
                        String tip=String.format(ResManager.loadKDString("请在终止日期（%1$s）之后手动生效。","EndAgreementValidator_0",
                                        "occ-ocfcmm-opplugin"),
                                TimeServiceHelper.formatUserTime(
                                        endTime,Long.parseLong(RequestContext.get().getUserId())));
                        addMessage(data, tip, ErrorLevel.Error);//终止日期
                    }
                }
            default:
                break;
        }

    }
}
