/*
 * Checks the sales contract operations. Each CSV row runs one operation on a contract that meets
 * its rule and on one that does not, in a single batch. The row then expects exactly one refusal
 * containing the given reason, the new value on the passing contract and no change on the refused
 * one. The remaining tests cover save and submit checks, the auditor stamp, unaudit blocked by
 * downstream bills, and row close, which closes the whole bill once all its rows are closed.
 */
package kd.occ.ocfcmm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.host.Settings;

class ContractTest extends HostTest {
    /** Each contract operation: a bill that meets its rules gets its change, one that does not is refused. */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "save        | billstatus=A                | billstatus=C                | billstatus      | A | 请选择暂存的有效数据进行保存操作",
        "submit      | billstatus=A                | billstatus=B                | billstatus      | B | 请选择暂存的有效数据进行提交操作",
        "unsubmit    | billstatus=B                | billstatus=C                | billstatus      | A | 请选择已提交的有效数据进行撤销操作",
        "audit       | billstatus=B                | billstatus=A                | billstatus      | C | 请选择已提交的有效数据进行审核操作",
        "unaudit     | billstatus=C                | validstatus=B               | billstatus      | A | 反审核操作：生效状态为未生效",
        "bizcancel   | validstatus=A               | validstatus=B               | cancelstatus    | B | 作废操作：生效状态等于未生效",
        "bizuncancel | cancelstatus=B              | cancelstatus=A              | cancelstatus    | A | 请选择已作废的有效数据进行反作废操作",
        "bizclose    | validstatus=B               | validstatus=A               | closestatus     | B | 关闭操作：生效状态不等于未生效",
        "bizunclose  | closestatus=B               | closestatus=A               | closestatus     | A | 请选择已关闭的数据进行反关闭操作",
        "bizfreeze   | validstatus=B               | validstatus=B,freezestatus=B | freezestatus   | B | 冻结操作：冻结状态等于未冻结",
        "bizunfreeze | freezestatus=B              | freezestatus=A              | freezestatus    | A | 请选择已冻结有效数据进行解冻操作",
        "bizterminate| validstatus=B               | validstatus=B,changestatus=B | terminatestatus | B | 终止操作：变更状态不等于变更中",
        "signconfirm | reviewstatus=C              | reviewstatus=B              | signstatus      | B | 签署确认操作：评审状态等于通过",
        "bizvalid    | reviewstatus=C,signstatus=B | reviewstatus=C,signstatus=A | validstatus     | B | 生效操作：签章状态等于已签章",
        "bizinvalid  | validstatus=B               | validstatus=B,terminatestatus=B | validstatus  | A | 反生效操作：终止状态等于未终止",
        "filing      | signstatus=B                | signstatus=A                | filingstatus    | B | 归档操作：签章状态等于已签章",
        "filing      | reviewstatus=E,signstatus=C | reviewstatus=E,signstatus=C,billstatus=A | filingstatus | B | 归档操作：单据状态等于已审核",
    })
    void operationChecksAndChanges(String operation, String passing, String refused, String field, String value,
            String reason) {
        // The pairs are appended after the contract defaults and override them. For example,
        // "validstatus=B,freezestatus=B" makes an audited contract that is in effect and frozen.
        Long good = contract(fields(passing));
        Long bad = contract(fields(refused));
        // The value is read before the run, so the check below holds whatever the refused bill
        // started with.
        String before = load(SAL, bad).getString(field);

        OperationResult result = run(SAL, operation, good, bad);

        // One refusal makes the whole result unsuccessful, yet the passing bill is still changed:
        // here refusals apply per bill.
        assertFalse(result.isSuccess());
        assertEquals(1, result.getAllErrorOrValidateInfo().size(), result.toString());
        // contains is used because the reason sits inside a prompt, for example "反审核操作：生效状态为未生效"
        // inside "请选择满足以下条件的数据进行反审核操作：…".
        assertTrue(result.getAllErrorOrValidateInfo().get(0).getMessage().contains(reason), result.toString());
        assertEquals(value, load(SAL, good).getString(field));
        assertEquals(before, load(SAL, bad).getString(field));
    }

    private static Object[] fields(String pairs) {
        // For example, "a=1,b=2" becomes ["a", "1", "b", "2"]. The values stay strings, so
        // record's Integer conversion never applies to them.
        return java.util.Arrays.stream(pairs.split(",")).flatMap(pair -> java.util.Arrays.stream(pair.split("=")))
            .toArray();
    }

    @Test
    void saveGivesANewBillAnIdAndDraftStatusAndNeedsNumberAndOrg() {
        DynamicObject fresh = record(SAL, "billno", "SC-NEW", "org", record("bos_org", "id", 100L));
        DynamicObject bare = record(SAL);

        OperationResult result = run(SAL, "save", fresh, bare);

        assertEquals("A", load(SAL, (Long) fresh.getPkValue()).getString("billstatus"));
        // bare lacks both billno and org, giving two infos, while fresh has both.
        assertEquals(2, result.getAllErrorOrValidateInfo().size(), result.toString());
        // A refused new bill is not stored at all.
        assertEquals(null, load(SAL, (Long) bare.getPkValue()));
    }

    @Test
    void submitNeedsOperatorAndGroupWhereTheOrgIsolatesGroups() {
        // The key names org 100, so only the org-100 contract must have an operator and a group.
        Settings.appParameters.put("ocfcmm/100/foperatorgroupisolate", true);
        Long isolated = contract("billstatus", "A");
        Long other = contract("billstatus", "A", "org", record("bos_org", "id", 200L));

        OperationResult result = run(SAL, "submit", isolated, other);

        // A single contract gets both messages, operator first and group second.
        assertEquals("[当前组织启用了业务组隔离，业务员不能为空, 当前组织启用了业务组隔离，业务组不能为空]",
            result.getAllErrorOrValidateInfo().stream().map(i -> i.getMessage()).toList().toString());
        assertEquals("A", load(SAL, isolated).getString("billstatus"));
        // The org-200 contract is not isolated and submits without either field.
        assertEquals("B", load(SAL, other).getString("billstatus"));
    }

    @Test
    void submitNeedsAMaterialVersionWhereTheMaterialHasVersions() {
        DynamicObject versioned = record("material", "id", 7L, "isenablematerialversion", true);
        Long missing = contract("billstatus", "A", "billentry", rows(record("billentry", "material", versioned)));
        Long given = contract("billstatus", "A",
            "billentry", rows(record("billentry", "material", versioned, "materialversion", record("v", "id", 1L))));

        OperationResult result = run(SAL, "submit", missing, given);

        // Rows are numbered from 1 in the message.
        assertEquals("第1行物料明细物料启用版本管理，请录入物料版本。", result.getAllErrorOrValidateInfo().get(0).getMessage());
        assertEquals("B", load(SAL, given).getString("billstatus"));
    }

    @Test
    void submitNeedsBothBusinessDatesInOrder() {
        // A null value overrides the default begin of day(0), which leaves begin empty.
        Long missing = contract("billstatus", "A", "biztimebegin", null);
        Long reversed = contract("billstatus", "A", "biztimebegin", day(5), "biztimeend", day(1));
        // Begin and end are both today's 00:00, and the test shows that equal dates pass.
        Long sameDay = contract("billstatus", "A", "biztimeend", day(0));

        OperationResult result = run(SAL, "submit", missing, reversed, sameDay);

        assertEquals("[业务时间自或业务时间至不能为空！, 业务时间至必须大于业务时间自！]",
            result.getAllErrorOrValidateInfo().stream().map(i -> i.getMessage()).toList().toString());
        assertEquals("B", load(SAL, sameDay).getString("billstatus"));
    }

    @Test
    void submitNeedsTheCollectionPlanToAddUpToTheTotal() {
        // 40 + 50 = 90, which is short of the total of 100, so the bill is refused. 40 + 60 = 100
        // passes.
        Long short10 = contract("billstatus", "A", "totalallamount", 100,
            "payentry", rows(record("payentry", "payamount", 40), record("payentry", "payamount", 50)));
        Long exact = contract("billstatus", "A", "totalallamount", 100,
            "payentry", rows(record("payentry", "payamount", 40), record("payentry", "payamount", 60)));

        OperationResult result = run(SAL, "submit", short10, exact);

        assertEquals("收款计划总金额不等于价税合计！", result.getAllErrorOrValidateInfo().get(0).getMessage());
        assertEquals(1, result.getAllErrorOrValidateInfo().size());
        assertEquals("B", load(SAL, exact).getString("billstatus"));
    }

    @Test
    void submitUnderAmountControlNeedsAnAmountOnEachRowButGifts() {
        // Code "1" is ExcuteControlEnum.AMOUNT.
        DynamicObject amountControl = record("type", "excutecontrol", "1");
        Long noAmount = contract("billstatus", "A", "type", amountControl, "billentry",
            rows(record("billentry", "ispresent", true, "amount", 0), record("billentry", "amount", 0, "qty", 1)));
        Long gift = contract("billstatus", "A", "type", amountControl, "billentry",
            rows(record("billentry", "ispresent", true, "amount", 0), record("billentry", "amount", 5)));

        OperationResult result = run(SAL, "submit", noAmount, gift);

        // Only row 2 is reported: row 1 is a gift, so its zero amount is not checked, and row 2's
        // quantity of 1 does not stand in for an amount.
        assertEquals("请填写 物料明细第2行：金额", result.getAllErrorOrValidateInfo().get(0).getMessage());
        assertEquals(1, result.getAllErrorOrValidateInfo().size());
        // In this bill the gift row again has a zero amount, and row 2's amount of 5 is enough.
        assertEquals("B", load(SAL, gift).getString("billstatus"));
    }

    @Test
    void auditRecordsTheAuditor() {
        Settings.userId = 42L;
        Long submitted = contract("billstatus", "B");

        run(SAL, "audit", submitted);

        // The auditor recorded is the current user set in Settings.userId.
        assertEquals(42L, load(SAL, submitted).getDynamicObject("auditor").getPkValue());
        assertNotNull(load(SAL, submitted).getDate("auditdate"));
    }

    @Test
    void unauditIsRefusedWhileABillWasMadeFromTheContract() {
        Long pushed = contract();
        // A supplementary agreement that names the contract as its source counts as a downstream
        // bill.
        save("ocfcmm_salsupagrt", "srcbillentity", SAL, "srcbillid", pushed);

        OperationResult result = run(SAL, "unaudit", pushed);

        assertEquals("单据已下推，有下游单据，不能反审核", result.getAllErrorOrValidateInfo().get(0).getMessage());
        assertEquals("C", load(SAL, pushed).getString("billstatus"));
    }

    @Test
    void rowCloseClosesTheSelectedRowsThenTheBillOnceEveryRowIsClosed() {
        // Row 12 is already closed, so closing row 11 leaves every row closed.
        Long contract = contract("validstatus", "B", "billentry", rows(record("billentry", "id", 11L,
            "rowclosestatus", "A"), record("billentry", "id", 12L, "rowclosestatus", "B")));

        OperationResult result = run(SAL, "rowclose", selected(11), contract);

        assertTrue(result.isSuccess(), result.toString());
        assertEquals("B", load(SAL, contract).getDynamicObjectCollection("billentry").get(0).getString("rowclosestatus"));
        // Once every row is closed, the bill's closestatus becomes "B" too.
        assertEquals("B", load(SAL, contract).getString("closestatus"));
    }

    @Test
    void rowCloseReportsAWholeBillCloseThatIsRefused() {
        // A contract in the middle of a change can have rows closed, but the bill itself cannot be
        // closed.
        Long changing = contract("validstatus", "B", "changestatus", "B",
            "billentry", rows(record("billentry", "id", 11L, "rowclosestatus", "A")));

        OperationResult result = run(SAL, "rowclose", selected(11), changing);

        assertFalse(result.isSuccess());
        // The refused whole-bill close is appended to the message as the likely cause.
        assertTrue(result.getMessage().endsWith("检测到的可能原因是：已生效未关闭非变更中的有效数据才能进行整单关闭操作"), result.getMessage());
        // The row close stays in place even though the bill close was refused.
        assertEquals("B", load(SAL, changing).getDynamicObjectCollection("billentry").get(0).getString("rowclosestatus"));
        assertEquals("A", load(SAL, changing).getString("closestatus"));
    }

    @Test
    void rowCloseRefusesRowsAlreadyClosedAndWarnsWithoutASelection() {
        Long closed = contract("validstatus", "B", "billentry", rows(record("billentry", "id", 11L, "rowclosestatus", "B"),
            record("billentry", "id", 12L, "rowclosestatus", "A")));

        Long open = contract("validstatus", "B", "billentry", rows(record("billentry", "id", 21L, "rowclosestatus", "A")));

        OperationResult refused = run(SAL, "rowclose", selected(11), closed);
        // Row 21 of open closes without complaint, so the only info is the one for row 11 of
        // closed.
        OperationResult withAnotherBill = run(SAL, "rowclose", selected(11, 21), closed, open);
        OperationResult unselected = run(SAL, "rowclose", closed);

        assertTrue(refused.getAllErrorOrValidateInfo().get(0).getMessage().endsWith("行关闭状态等于未关闭"));
        assertEquals(1, withAnotherBill.getAllErrorOrValidateInfo().size(), withAnotherBill.toString());
        assertTrue(withAnotherBill.getAllErrorOrValidateInfo().get(0).getMessage().endsWith("行关闭状态等于未关闭"));
        // The info's toString is the level in brackets, billno, a space, then the text.
        assertEquals("[Warning] " + load(SAL, closed).getString("billno") + " 请选择需要处理的数据行！",
            unselected.getAllErrorOrValidateInfo().get(0).toString());
        // Row 12 of closed was never selected, so the bill stays open.
        assertEquals("A", load(SAL, closed).getString("closestatus"));
    }

    private static OperateOption selected(long... rowIds) {
        OperateOption option = OperateOption.create();
        // The ids become JSON through Arrays.toString; selected(11, 21) yields
        // {"entryPrimaryKeyValues":[11, 21]}.
        option.setVariableValue("bos_listselectedrowcollection", "{\"entryPrimaryKeyValues\":"
            + java.util.Arrays.toString(rowIds) + "}");
        return option;
    }
}
