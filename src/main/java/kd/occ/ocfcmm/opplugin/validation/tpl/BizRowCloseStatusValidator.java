/*
 * Checks the rowclose operation, which acts on selected entry rows of a bill. It reads the
 * selected rows as JSON from the operation's bos_listselectedrowcollection variable; when that is
 * empty, each bill gets a warning. Otherwise a bill fails when its valid status is unvalid, or
 * when isCloseAllRows finds every selected billentry row already closed. Its texts are merged by
 * FcmmCommonUtils.getOpValidateMessage into one error.
 */
package kd.occ.ocfcmm.opplugin.validation.tpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.ErrorLevel;
import kd.occ.ocbase.common.enums.changemodel.BizValidStatusEnum;
import kd.occ.ocfcmm.common.enums.BizCloseStatusEnum;
import kd.occ.ocfcmm.common.utils.FcmmCommonUtils;

/**
 * 行关闭校验<br/>
 * 行关闭前 <br/>
 */
public class BizRowCloseStatusValidator extends AbstractValidator {

    @Override
    public void validate() {

        // 获取操作名称。
        final String operateName = this.getOperationName();
        final ArrayList<String> MsgStr = new ArrayList<String>(10);
        // 操作关键字
        final String operateKey = this.getOperateKey();
        switch (operateKey) {

            case "rowclose" :
                for (final ExtendedDataEntity data : this.dataEntities) {

                    final DynamicObject bill = data.getDataEntity();
                    final String validStatus = bill.getString("validstatus");
                    // 先取列表支持的列表选中行集合ListSelectedRowCollection类型
                    final String option = this.getOption().getVariableValue("bos_listselectedrowcollection");
                    if (StringUtils.isEmpty(option)) {
                        // Warning level, unlike the errors below; the message list is not touched
                        // in this branch.
                        this.addMessage(data, ResManager.loadKDString("请选择需要处理的数据行！", "BizRowCloseStatusValidator_0", "occ-ocfcmm-opplugin"),
                            ErrorLevel.Warning);
                    } else {
                        final ListSelectedRowCollection selRows =
                            SerializationUtils.fromJsonString(option, ListSelectedRowCollection.class);
                        // Copies the entry primary keys into a list so isCloseAllRows can test
                        // membership.
                        final List<Object> selRowList = new ArrayList<>(Arrays.asList(selRows.getEntryPrimaryKeyValues()));
                        if (BizValidStatusEnum.UNVALID.getValue().equals(validStatus)) {
                            MsgStr.add(ResManager.loadKDString("生效状态不等于未生效", "BizRowCloseStatusValidator_1", "occ-ocfcmm-opplugin"));
                        }
                        // 单据状态为生效，且勾选的行不全是已关闭，才符合条件
                        if (this.isCloseAllRows(bill, selRowList)) {
                            MsgStr.add(ResManager.loadKDString("行关闭状态等于未关闭", "BizRowCloseStatusValidator_2", "occ-ocfcmm-opplugin"));
                        }
                        final String message = FcmmCommonUtils.getOpValidateMessage(operateName, MsgStr);
                        if (kd.bos.util.StringUtils.isNotEmpty(message)) {
                            this.addMessage(data, message, ErrorLevel.Error);
                        }
                        // 每个单据都要清空一次，循环验证
                        MsgStr.clear();
                    }
                }
                break;
            default :
                break;
        }
    }

    /**
     * 是否所有行关闭，以选中的行和状态为已关闭的行为判断，如果两者一致，则默认所有行已经关闭
     */
    private boolean isCloseAllRows(final DynamicObject bill, final List<Object> selRows) {

        // Counts the billentry rows whose primary key is in selRows, matched with List.contains
        // and so by equals. Among those it also counts the rows whose rowclosestatus equals the
        // closed value.
        int closedCount = 0;
        int selectedCount = 0;
        final DynamicObjectCollection entry = bill.getDynamicObjectCollection("billentry");
        // Example: three rows selected and two of them closed gives 2 against 3, so the result is
        // false and the bill passes. If no selected key matches any row, both counts stay 0 and
        // the result is true, which reports the bill.
        for (final DynamicObject row : entry) {
            // 只验证选中的行，因为可以选择性关闭
            if (!selRows.contains(row.getPkValue())) {
                continue;
            }
            final String rowCloseStatus = row.getString("rowclosestatus");
            // 获取所有已关闭的行
            if (BizCloseStatusEnum.CLOSE.getValue().equals(rowCloseStatus)) {
                closedCount++;
            }
            selectedCount++;
            // Stops once as many rows matched as were selected; with duplicate keys in selRows
            // this count may never be reached and the loop runs to the end.
            if (selectedCount == selRows.size()) {
                break;
            }
        }
        // 关闭的和选中的一致，说明所有选中的都是关闭的
        return closedCount == selectedCount;
    }
}
