/*
 * Checks the operations of supplementary (SUP) and end (END) agreements against stored contracts.
 * Saving needs a linked contract, and unaudit is blocked by downstream bills unless the review did
 * not pass. Taking effect needs a passed review and a signature. An end agreement takes effect
 * only once its end date has come, and doing so terminates its source contract. The last test runs
 * EndAgreementValidTask and counts the messages it sends.
 */
package kd.occ.ocfcmm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.message.MessageService;
import kd.occ.ocfcmm.opplugin.task.EndAgreementValidTask;

class AgreementTest extends HostTest {
    static final String SUP = "ocfcmm_salsupagrt";
    static final String END = "ocfcmm_salendagrt";

    /** An audited agreement whose review passed and which is signed, not yet in effect. */
    static Long agreement(String entity, Object... fields) {
        // The defaults put the bill one step from taking effect, ending today, with SAL as source
        // type but no srcbillid. Callers add srcbillid or override any status.
        Object[] all = {"billno", "AG-" + kd.bos.host.Store.newId(), "billstatus", "C", "validstatus", "A",
            "reviewstatus", "C", "signstatus", "B", "srcbillentity", SAL, "biztimeend", day(0)};
        return save(entity, withOverrides(all, fields));
    }

    @Test
    void saveNeedsALinkedContractAndAFatalErrorStopsTheBatch() {
        DynamicObject linked = record(SUP, "srcbillid", 5L);
        DynamicObject unlinked = record(SUP, "srcbillid", 0L);

        OperationResult result = run(SUP, "save", linked, unlinked);

        assertEquals("请先选择关联的合同信息。", result.getAllErrorOrValidateInfo().get(0).getMessage());
        // linked came first and was valid, yet it is not stored either: one missing link aborts
        // the whole batch.
        assertNull(load(SUP, (Long) linked.getPkValue()));
    }

    @Test
    void unauditIsRefusedWithDownstreamBillsUnlessTheReviewDidNotPass() {
        Long plain = agreement(SUP, "reviewstatus", "A", "signstatus", "A");
        Long pushed = agreement(SUP, "reviewstatus", "A", "signstatus", "A");
        Long notPassed = agreement(SUP, "reviewstatus", "D", "signstatus", "A");
        save("ocfcmm_salcontract", "srcbillentity", SUP, "srcbillid", pushed);
        save("ocfcmm_salcontract", "srcbillentity", SUP, "srcbillid", notPassed);

        OperationResult result = run(SUP, "unaudit", plain, pushed, notPassed);

        // Both pushed and notPassed have a downstream contract, yet only pushed is refused. A
        // review status of "D" therefore lets unaudit through despite downstream bills.
        assertEquals(1, result.getAllErrorOrValidateInfo().size());
        assertEquals("单据已下推，有下游单据，不能反审核", result.getAllErrorOrValidateInfo().get(0).getMessage());
        assertEquals("A", load(SUP, plain).getString("billstatus"));
        assertEquals("C", load(SUP, pushed).getString("billstatus"));
        assertEquals("A", load(SUP, notPassed).getString("billstatus"));
    }

    @Test
    void unauditChecksTheStatuses() {
        Long valid = agreement(SUP, "validstatus", "B", "signstatus", "A", "reviewstatus", "A");

        OperationResult result = run(SUP, "unaudit", valid);

        // The text has the shape FcmmCommonUtils.getOpValidateMessage builds, with 反审核 as the
        // operation and one reason.
        assertEquals("请选择满足以下条件的数据进行反审核操作：生效状态为未生效", result.getAllErrorOrValidateInfo().get(0).getMessage());
    }

    @Test
    void validationNeedsAPassedReview() {
        Long passed = agreement(SUP);
        Long inReview = agreement(SUP, "reviewstatus", "B");

        OperationResult result = run(SUP, "bizvalid", passed, inReview);

        assertEquals("请选择满足以下条件的数据进行生效操作：评审状态不等于已通过", result.getAllErrorOrValidateInfo().get(0).getMessage());
        // This refusal does not stop the batch: passed still takes effect.
        assertEquals("B", load(SUP, passed).getString("validstatus"));
        assertEquals("A", load(SUP, inReview).getString("validstatus"));
    }

    @Test
    void unvalidationNeedsAValidBill() {
        Long valid = agreement(SUP, "validstatus", "B");
        Long unvalid = agreement(SUP);

        OperationResult result = run(SUP, "bizunvalid", valid, unvalid);

        assertEquals("请选择已生效的有效数据进行反生效操作", result.getAllErrorOrValidateInfo().get(0).getMessage());
        // valid is turned back to "A", while unvalid, never in effect, is the one refused.
        assertEquals("A", load(SUP, valid).getString("validstatus"));
    }

    @Test
    void anEndAgreementTakesEffectAfterItsEndDateAndTerminatesItsContract() {
        Long contract = contract("validstatus", "B");
        Long ended = agreement(END, "srcbillid", contract);
        // early ends in three days and is refused; ended ends at today's 00:00 and takes effect.
        Long early = agreement(END, "srcbillid", contract, "biztimeend", day(3));

        OperationResult result = run(END, "bizvalid", ended, early);

        // The expected prefix is the local date of day(3) followed by " 00:00:00". startsWith
        // tolerates any text after it.
        assertTrue(result.getAllErrorOrValidateInfo().get(0).getMessage().startsWith("请在终止日期（" + day(3).toInstant()
            .atZone(java.time.ZoneId.systemDefault()).toLocalDate() + " 00:00:00）之后手动生效。"), result.toString());
        assertEquals("B", load(END, ended).getString("validstatus"));
        assertEquals("A", load(END, early).getString("validstatus"));
        // Taking ended into effect writes terminatestatus "B" onto the contract, even though early
        // was refused in the same batch.
        assertEquals("B", load(SAL, contract).getString("terminatestatus"));
    }

    @Test
    void anEndAgreementWithNoSourceFailsAndIsUndone() {
        Long noSource = agreement(END, "srcbillid", 0L);

        OperationResult result = run(END, "bizvalid", noSource);

        // srcbillid 0 leaves the end agreement without a source. The whole result fails, the
        // message keeps its trailing space, and validstatus stays "A".
        assertFalse(result.isSuccess());
        assertEquals("来源信息为空，请检查来源信息是否完整。 ", result.getMessage());
        assertEquals("A", load(END, noSource).getString("validstatus"));
    }

    @Test
    void theTaskMakesTodaysEndAgreementsTakeEffectAndSendsEachRefusal() {
        Long contract = contract("validstatus", "B");
        Long today = agreement(END, "srcbillid", contract);
        Long unsigned = agreement(END, "srcbillid", contract, "signstatus", "A", "billno", "AG-UNSIGNED");
        Long tomorrow = agreement(END, "srcbillid", contract, "biztimeend", day(1));
        // Clearing first means the count below covers only what the task sends.
        MessageService.sent().clear();

        new EndAgreementValidTask().execute(RequestContext.get(), new HashMap<>());

        assertEquals("B", load(END, today).getString("validstatus"));
        assertEquals("A", load(END, unsigned).getString("validstatus"));
        // tomorrow ends at day(1), and it is neither processed nor reported: the task picks only
        // bills whose end date is today.
        assertEquals("A", load(END, tomorrow).getString("validstatus"));
        assertEquals("B", load(SAL, contract).getString("terminatestatus"));
        assertEquals(1, MessageService.sent().size());
        // The body is billno, "：", then the prompt, which is the shape execOpAndSendErrorMsg
        // builds.
        assertTrue(MessageService.sent().get(0).contains("AG-UNSIGNED：请选择满足以下条件的数据进行生效操作：签章状态不等于已签章"),
            MessageService.sent().get(0));
    }
}
