/*
 * Each test stores sales contracts, runs filing or review application operations on bills that
 * point at them through srcbillentity and srcbillid, then reloads the contract to see what was
 * written back. A filing save is all-or-nothing when a source is missing, while a review save
 * reports every bad bill. Both refuse a second live application for the same contract.
 */
package kd.occ.ocfcmm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.host.Settings;

/** Filing and review applications: their checks and their write-backs to the source contract. */
class ApplicationTest extends HostTest {
    static final String FILING = "ocfcmm_filingapply";
    static final String REVIEW = "ocfcmm_reviewapply";

    static DynamicObject application(String entity, Long contract) {
        // A null contract becomes srcbillid 0, the no-source case that the save checks refuse.
        return record(entity, "srcbillentity", SAL, "srcbillid", contract == null ? 0L : contract);
    }

    @Test
    void filingSaveWithNoSourceStopsTheWholeBatch() {
        DynamicObject sourced = application(FILING, contract());

        OperationResult result = run(FILING, "save", sourced, application(FILING, null));

        assertEquals("请先选择需要归档的单据。", result.getAllErrorOrValidateInfo().get(0).getMessage());
        // sourced is valid, but it is not stored, because the unsourced bill aborts the whole
        // batch.
        assertNull(load(FILING, (Long) sourced.getPkValue()));
    }

    @Test
    void filingIsRefusedForAContractThatAlreadyHasAnApplication() {
        Long contract = contract();
        DynamicObject first = application(FILING, contract);
        run(FILING, "save", first);

        OperationResult again = run(FILING, "submit", first.getPkValue());
        OperationResult second = run(FILING, "save", application(FILING, contract));

        // Submitting the first application again raises nothing, so the duplicate check does not
        // count a bill against itself.
        assertEquals(0, again.getAllErrorOrValidateInfo().size(), again.toString());
        assertEquals("该合同已存在归档申请，不能重复发起申请", second.getAllErrorOrValidateInfo().get(0).getMessage());
    }

    @Test
    void filingAuditAndUnauditWriteBackToTheContract() {
        Settings.userId = 7L;
        Long contract = contract();
        Long application = save(FILING, "srcbillentity", SAL, "srcbillid", contract, "billstatus", "B");
        Long unsourced = save(FILING, "billstatus", "B");

        // unsourced shares the audit batch, yet the write-back to the contract still happens.
        run(FILING, "audit", unsourced, application);
        DynamicObject filed = load(SAL, contract);
        run(FILING, "unaudit", application);
        DynamicObject unfiled = load(SAL, contract);

        assertEquals("B", filed.getString("filingstatus"));
        assertEquals(7L, filed.getDynamicObject("filinger").getPkValue());
        assertNotNull(filed.getDate("filingdate"));
        assertEquals("A", unfiled.getString("filingstatus"));
        // Unaudit resets filingstatus to "A" and clears filinger.
        assertNull(unfiled.get("filinger"));
    }

    @Test
    void reviewSaveChecksEverySourceAndPassesOverInvalidatedApplications() {
        Long contract = contract();
        // An invalidated ("D") application does not block a new one for the same contract.
        save(REVIEW, "srcbillentity", SAL, "srcbillid", contract, "billstatus", "D");
        Long open = contract();
        // This application is still a draft ("A"), and it does block a second one.
        save(REVIEW, "srcbillentity", SAL, "srcbillid", open, "billstatus", "A");

        OperationResult result = run(REVIEW, "save", application(REVIEW, null), application(REVIEW, null),
            application(REVIEW, open));
        OperationResult renewed = run(REVIEW, "save", application(REVIEW, contract));

        // Messages come in bill order, one per bill: both unsourced bills are reported and the
        // check goes on to the third.
        assertEquals("[请先选择需要评审的单据。, 请先选择需要评审的单据。, 该合同已存在评审申请单，不能重复发起申请]",
            result.getAllErrorOrValidateInfo().stream().map(i -> i.getMessage()).toList().toString());
        assertEquals(0, renewed.getAllErrorOrValidateInfo().size(), renewed.toString());
        assertEquals("B", load(SAL, contract).getString("reviewstatus"));
    }

    @Test
    void reviewOperationsWriteTheReviewStatusBack() {
        Long contract = contract();
        DynamicObject application = application(REVIEW, contract);
        run(REVIEW, "save", application);
        Long id = (Long) application.getPkValue();
        String saved = load(SAL, contract).getString("reviewstatus");
        run(REVIEW, "submit", id);
        String submitted = load(SAL, contract).getString("reviewstatus");
        // An unsourced submitted application joins the audit batch, and the sourced one still
        // writes "C" and a review date.
        run(REVIEW, "audit", save(REVIEW, "billstatus", "B"), id);
        DynamicObject audited = load(SAL, contract);
        run(REVIEW, "invalid", id);
        DynamicObject invalidated = load(SAL, contract);
        run(REVIEW, "delete", id);

        assertEquals("B", saved);
        assertEquals("B", submitted);
        assertEquals("C", audited.getString("reviewstatus"));
        assertNotNull(audited.getDate("reviewdate"));
        assertEquals("D", invalidated.getString("reviewstatus"));
        // Deleting the application returns the contract's review status to "A".
        assertEquals("A", load(SAL, contract).getString("reviewstatus"));
        assertNull(load(REVIEW, id));
    }
}
