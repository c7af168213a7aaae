/*
 * Checks the sales contract's import plug-in and its change-model configuration, using records
 * saved at the start of each test. importRow builds a row whose org, group and operator are JSON
 * objects carrying numbers, runs the plug-in named in the app metadata and returns the plug-in's
 * log messages. The row map is changed in place, so the tests read the resolved ids from it
 * afterwards.
 */
package kd.occ.ocfcmm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.entity.plugin.IImportPlugin;
import kd.bos.entity.plugin.ImportLogger;
import kd.bos.host.AppMetadata;
import kd.occ.ocbase.business.service.changemodel.IXBillChangeService;
import kd.occ.ocfcmm.opplugin.XSalContractChangeOpService;

class ImportAndChangeTest extends HostTest {
    /** Runs the contract's import plug-in on a row whose base-data values are JSON objects. */
    private static List<String> importRow(Map<String, Object> row, String org, String group, String operator)
            throws Exception {
        ObjectMapper json = new ObjectMapper();
        row.put("org", json.readTree("{\"number\":\"" + org + "\"}"));
        row.put("operatorgroup", json.readTree("{\"number\":\"" + group + "\"}"));
        row.put("operator", json.readTree("{\"operatornumber\":\"" + operator + "\"}"));
        // The class name comes from the metadata's import entry for SAL. Where there is none, the
        // name is null and Class.forName throws, so every import test fails.
        IImportPlugin plugin = (IImportPlugin) Class.forName(AppMetadata.importPlugin(SAL)).getDeclaredConstructor()
            .newInstance();
        List<ImportLogger.ImportLog> logs = new ArrayList<>();
        // The option map is empty and the returned flag is ignored, so only the logs and the
        // changes to row are checked.
        plugin.beforeImportData(row, new HashMap<>(), logs);
        // Each log prints as its bare message, so the tests compare plain strings.
        return logs.stream().map(Object::toString).toList();
    }

    @Test
    void importTurnsGroupAndOperatorNumbersIntoIds() throws Exception {
        save("bos_org", "id", 100L, "number", "ORG1");
        save("bd_operatorgroup", "id", 300L, "number", "G1", "createorg", 100L);
        save("bd_operator", "id", 501L, "operatorgrpid", 300L, "operatornumber", "OP1");
        Map<String, Object> row = new HashMap<>();

        List<String> logs = importRow(row, "ORG1", "G1", "OP1");

        assertEquals(List.of(), logs);
        // Map.of("id", 300L) equals only a map with that single entry, so the plug-in must put a
        // map holding just id, as a Long, in place of the JSON object; an Integer 300 would not be
        // equal.
        assertEquals(Map.of("id", 300L), row.get("operatorgroup"));
        assertEquals(Map.of("id", 501L), row.get("operator"));
    }

    @Test
    void importLogsAGroupThatTheOrgCannotUseOrAnOrgThatIsNotThere() throws Exception {
        save("bos_org", "id", 100L, "number", "ORG1");
        // Group G1 was created by org 200 while ORG1 is org 100.
        save("bd_operatorgroup", "id", 300L, "number", "G1", "createorg", 200L);
        Map<String, Object> row = new HashMap<>();

        List<String> logs = importRow(row, "ORG1", "G1", "OP1");
        // No org is saved with number ORG9, and a fresh row keeps the first call's changes out of
        // this one.
        List<String> noOrg = importRow(new HashMap<>(), "ORG9", "G1", "OP1");

        assertEquals(List.of("G1找不到业务组"), logs);
        // The operator is still the JSON object it came in as, printed compactly, so a rejected
        // group also leaves the operator unresolved.
        assertEquals("{\"operatornumber\":\"OP1\"}", row.get("operator").toString());
        // A missing org gives the same group message as a group created by another org.
        assertEquals(List.of("G1找不到业务组"), noOrg);
    }

    @Test
    void theSalesContractChangeModelNamesEachEntrysToolbarAndFields() {
        IXBillChangeService service = new XSalContractChangeOpService();

        Map<String, Map<String, String>> config = service.getXBillEntryAndOp();

        // Sorting makes the check independent of the map's iteration order, and comparing the
        // whole list rules out extra entries.
        assertEquals(List.of("billentry", "payentry", "termentry"), config.keySet().stream().sorted().toList());
        assertEquals("tbpayentry", config.get("payentry").get("entry_toolbar"));
        assertEquals("termentrysrcid", config.get("termentry").get("srcid"));
    }
}
