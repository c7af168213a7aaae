/*
 * Terminates the source contract of a termination agreement once the agreement's operation
 * transaction ends. Each bill must carry a source id, and its agreement type is then matched to
 * its source contract type, purchase to purchase or sales to sales. The matching contract is
 * loaded, and the bizterminate operation is run on it through TaskHelper.
 */
package kd.occ.ocfcmm.opplugin.agreement;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ocfcmm.business.helper.TaskHelper;
import kd.occ.ocfcmm.opplugin.validation.agreement.EndAgreementValidator;

/**
 * @Description : 终止协议生效后，对来源合同执行业务终止
 */
public class EndAgreementValidOp extends AbstractOperationServicePlugIn {
    private static final Log LOG = LogFactory.getLog(EndAgreementValidOp.class);

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        super.onPreparePropertys(e);
        e.getFieldKeys().add("biztimeend");
        // 来源单据id srcbillid
        e.getFieldKeys().add("srcbillid");
        // 来源实体 srcbillentity
        e.getFieldKeys().add("srcbillentity");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        super.onAddValidators(e);
        e.addValidator(new EndAgreementValidator());
    }

    @Override
    public void endOperationTransaction(EndOperationTransactionArgs e) {
        super.endOperationTransaction(e);
        DynamicObject[] bills = e.getDataEntities();
        // An empty batch returns before any loop or logging.
        if (bills.length == 0) {
            return;
        }
        for (DynamicObject bill : bills) {
            long srcBillId = bill.getLong("srcbillid");
            LOG.info("srcBillId = " + srcBillId + ", billPK = " + bill.getPkValue());
            // A source id of 0 means the link is missing. The exception stops the loop, so bills
            // after this one are not processed.
            if (0 == srcBillId) {
                throw new KDBizException(ResManager.loadKDString("来源信息为空，请检查来源信息是否完整。 ", "EndAgreementValidOp_0",
                        "occ-ocfcmm-opplugin"));
            }

            String billName = bill.getDataEntityType().getName();
            String srcEntityName = bill.getString("srcbillentity");
            // Only the two matching pairs act. Any other combination of agreement entity and
            // source entity, such as a sales agreement pointing at a purchase contract, is skipped
            // without error.
            if (Objects.equals("ocfcmm_purendagrt", billName)
                    && Objects.equals("ocfcmm_purcontract", srcEntityName)) {
                DynamicObject purContract = BusinessDataServiceHelper.loadSingle(srcBillId,
                        "ocfcmm_purcontract");
                // Each contract is loaded and terminated on its own, with one call per bill,
                // rather than in a batch.
                TaskHelper.executeOpIgnoreTip("bizterminate", "ocfcmm_purcontract",
                        new DynamicObject[]{purContract});
            } else if (Objects.equals("ocfcmm_salendagrt", billName)
                    && Objects.equals("ocfcmm_salcontract", srcEntityName)) {
                DynamicObject salContract = BusinessDataServiceHelper.loadSingle(srcBillId,
                        "ocfcmm_salcontract");
                TaskHelper.executeOpIgnoreTip("bizterminate", "ocfcmm_salcontract",
                        new DynamicObject[]{salContract});
            }
        }
    }
}
