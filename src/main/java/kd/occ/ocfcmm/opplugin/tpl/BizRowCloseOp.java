/*
 * Row-close operation plug-in that goes on to close whole bills. It loads rowclosestatus and
 * validstatus and adds BizRowCloseStatusValidator. When the transaction ends, it collects the ids
 * of bills whose billentry rows are all closed. Those ids go to a bizclose operation through
 * TaskHelper, and any errors from that call are copied into this operation's result, which is then
 * marked failed.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.occ.ocfcmm.business.helper.TaskHelper;
import kd.occ.ocfcmm.common.enums.BizCloseStatusEnum;
import kd.occ.ocfcmm.opplugin.validation.tpl.BizRowCloseStatusValidator;

/**
 * 明细行关闭校验
 */
public class BizRowCloseOp extends AbstractOperationServicePlugIn {

	private static final Log LOG = LogFactory.getLog(BizRowCloseOp.class);

	@Override
	public void onPreparePropertys(final PreparePropertysEventArgs e) {
		super.onPreparePropertys(e);
		e.getFieldKeys().add("rowclosestatus");
		e.getFieldKeys().add("validstatus");
	}

	@Override
	public void onAddValidators(final AddValidatorsEventArgs e) {
		super.onAddValidators(e);
		e.addValidator(new BizRowCloseStatusValidator());
	}

	@Override
	public void endOperationTransaction(EndOperationTransactionArgs e) {
		super.endOperationTransaction(e);
		List<Object> billCloseIds = new ArrayList<>();

		DynamicObject[] bills = e.getDataEntities();
		for (DynamicObject bill : bills) {
			DynamicObjectCollection col = bill.getDynamicObjectCollection("billentry");
			// A bill with no entry rows is never closed as a whole, since there is nothing to
			// count.
			if (col == null || col.size() == 0) {
				continue;
			}

			int closedCount = 0;// 已关闭的明细行数
			for (DynamicObject dymRow : col) {

				String rowCloseStatus = dymRow.getString("rowclosestatus");

				if (BizCloseStatusEnum.CLOSE.getValue().equals(rowCloseStatus)) {
					closedCount++;
				}
			}
			// 在前一步骤行关闭操作后，如果一条单据中所有明细行的行关闭状态都为已关闭状态，则即可认为该单据达到“整单关闭”条件
			if (closedCount == col.size()) {
				// Example: 3 rows with 3 closed gives 3 == 3, so the bill is added; with 2 of 3
				// closed it is left out.
				billCloseIds.add(bill.getPkValue());
			}

		}

		LOG.info(ResManager.loadKDString("符合整单关闭条件的单据IDs : ", "BizRowCloseOp_0", "occ-ocfcmm-opplugin")
				+ billCloseIds);

		if (billCloseIds.size() > 0) {
			// Runs bizclose on the same entity type as this operation, with all qualifying ids in
			// one call.
			OperationResult opRes = TaskHelper.executeOpIgnoreTip("bizclose", billEntityType.getName(),
					billCloseIds.toArray());

			LOG.info(ResManager.loadKDString("操作结果：", "BizRowCloseOp_1", "occ-ocfcmm-opplugin") + opRes);

			// A non-empty list of either kind counts as failure of the follow-on close.
			if (opRes.getAllErrorInfo().size() > 0 || opRes.getAllErrorOrValidateInfo().size() > 0) {

				LOG.info(ResManager.loadKDString("执行整单关闭操作失败 : ErrorInfo , ", "BizRowCloseOp_2",
						"occ-ocfcmm-opplugin") + opRes.getAllErrorInfo() + " <------> validateInfo , "
						+ opRes.getAllErrorOrValidateInfo());
				// This operation's result is turned unsuccessful and the close errors are carried
				// over, so the caller sees why the bill close failed.
				this.getOperationResult().setSuccess(false);
				this.getOperationResult().getAllErrorInfo().addAll(opRes.getAllErrorInfo());
				this.getOperationResult().getAllErrorOrValidateInfo().addAll(opRes.getAllErrorOrValidateInfo());

				this.getOperationResult().setMessage(opRes.getMessage() + ResManager.loadKDString(
						"检测到的可能原因是：已生效未关闭非变更中的有效数据才能进行整单关闭操作", "BizRowCloseOp_3", "occ-ocfcmm-opplugin"));
			}
		}

	}
}
