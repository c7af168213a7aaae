/*
 * Runs bill operations in the background with warnings ignored. execOpAndSendErrorMsg runs the
 * operation through executeOpIgnoreTip, then turns the result into at most one message per bill
 * for the current user. getValidQFilter and selectFields supply the filter and the field list used
 * to pick audited bills that are not yet in effect, and to read the statuses that check needs.
 * Both return a new mutable list on every call.
 */
package kd.occ.ocfcmm.business.helper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.message.MessageService;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.occ.ocbase.common.enums.StatusEnum;
import kd.occ.ocbase.common.enums.changemodel.BizValidStatusEnum;

/**
 * 后台执行操作（定时任务、插件内联动）
 */
public class TaskHelper {
    /**
     * 忽略警告执行操作；单据可为数据包或主键
     */
    public static OperationResult executeOpIgnoreTip(String operation, String entityName, Object[] bills) {
        OperateOption option = OperateOption.create();
        // The option value is given as the text "true", as OperateOption variables are set
        // elsewhere in this code.
        option.setVariableValue(OperateOption.IGNORE_WARN, "true");
        return OperationServiceHelper.executeOperate(operation, entityName, bills, option);
    }

    /**
     * 忽略警告执行操作，每张未通过的单据给当前用户发一条消息，列出单据编号和原因
     */
    public static void execOpAndSendErrorMsg(String entityName, String operation, List<DynamicObject> bills) {
        OperationResult result = executeOpIgnoreTip(operation, entityName, bills.toArray(new DynamicObject[0]));
        // The operation has already run at this point, so a non-numeric user id throws
        // NumberFormatException after the bills were processed but before any message goes out.
        long userId = Long.parseLong(RequestContext.get().getUserId());
        for (DynamicObject bill : bills) {
            List<String> reasons = new ArrayList<>();
            for (OperateInfo info : result.getAllErrorOrValidateInfo()) {
                // Infos are matched by object identity, so only infos that point at the very
                // DynamicObject passed in count for that bill.
                if (info.getBill() == bill) {
                    reasons.add(info.getMessage());
                }
            }
            // 事务中的业务异常回滚整批单据
            result.getAllErrorInfo().forEach(info -> reasons.add(info.getMessage()));
            // For example, bill SC-1 with reasons "x" and "y" gets the body "SC-1：x；y". A bill
            // with no reasons gets no message at all.
            if (!reasons.isEmpty()) {
                MessageService.send(userId, ResManager.loadKDString("定时任务执行失败", "TaskHelper_0", "occ-ocfcmm-business"),
                        bill.getString("billno") + "：" + String.join("；", reasons));
            }
        }
    }

    /**
     * 待生效单据：已审核、未生效
     */
    public static List<QFilter> getValidQFilter() {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("billstatus", "=", StatusEnum.AUDIT.getValue()));
        filters.add(new QFilter("validstatus", "=", BizValidStatusEnum.UNVALID.getValue()));
        return filters;
    }

    /**
     * 生效校验读取的字段
     */
    public static List<String> selectFields() {
        // The list is copied into an ArrayList because Arrays.asList is fixed-size, which lets
        // callers append fields. It holds the eight statuses BizValidOp loads, plus id, billno and
        // biztimeend.
        return new ArrayList<>(Arrays.asList("id", "billno", "billstatus", "validstatus", "cancelstatus", "freezestatus",
                "changestatus", "closestatus", "reviewstatus", "signstatus", "biztimeend"));
    }
}
