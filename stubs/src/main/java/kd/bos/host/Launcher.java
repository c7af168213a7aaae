// Stand-in for the host platform: the launcher, which does the host's part on a JSON data file (see
// DataFile) and writes the data back, so that one command can follow another.
//   op ENTITY OPKEY ID[,ID...] [NAME=VALUE...]  runs the operation; prints the result and the bills
//   task CLASS                                   runs a scheduled task; prints what it sent
//   import ENTITY ROWS.json                      runs the entity's import plug-in on each row
//   change CLASS                                 prints the entry and operation configuration
package kd.bos.host;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.IImportPlugin;
import kd.bos.entity.plugin.ImportLogger;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.servicehelper.message.MessageService;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.occ.ocbase.business.service.changemodel.IXBillChangeService;

public class Launcher {
    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: DATA.json op ENTITY OPKEY ID[,ID...] [NAME=VALUE...] | task CLASS"
                    + " | import ENTITY ROWS.json | change CLASS");
            System.exit(2);
        }
        File dataFile = new File(args[0]);
        DataFile.read(dataFile);
        switch (args[1]) {
            case "op":
                operation(args);
                break;
            case "task":
                ((AbstractTask) instance(args[2])).execute(RequestContext.get(), new HashMap<>());
                System.out.println("sent " + MessageService.sent().size() + " message(s)");
                break;
            case "import":
                importRows(args[2], new File(args[3]));
                break;
            case "change":
                Map<String, Map<String, String>> config = ((IXBillChangeService) instance(args[2])).getXBillEntryAndOp();
                System.out.println(DataFile.MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(config));
                break;
            default:
                System.err.println("unknown command: " + args[1]);
                System.exit(2);
        }
        DataFile.write(dataFile);
    }

    private static void operation(String[] args) {
        String entityName = args[2];
        List<Object> ids = new ArrayList<>();
        for (String id : args[4].split(",")) {
            ids.add(Long.valueOf(id));
        }
        OperateOption option = OperateOption.create();
        for (int i = 5; i < args.length; i++) {
            String[] variable = args[i].split("=", 2);
            option.setVariableValue(variable[0], variable[1]);
        }
        OperationResult result = OperationServiceHelper.executeOperate(args[3], entityName, ids.toArray(), option);
        System.out.println(result);
        for (Object id : ids) {
            DynamicObject bill = Store.load(entityName, id);
            System.out.println(bill == null ? id + ": none" : DataFile.json(bill));
        }
    }

    /** Each row is handed over as the host's import does: a base-data value is a JSON object. */
    private static void importRows(String entityName, File rowsFile) throws Exception {
        IImportPlugin plugin = (IImportPlugin) instance(AppMetadata.importPlugin(entityName));
        for (JsonNode rowNode : DataFile.MAPPER.readTree(rowsFile)) {
            Map<String, Object> row = new LinkedHashMap<>();
            rowNode.fields().forEachRemaining(field -> row.put(field.getKey(), field.getValue().isObject()
                    ? field.getValue() : DataFile.MAPPER.convertValue(field.getValue(), Object.class)));
            List<ImportLogger.ImportLog> logs = new ArrayList<>();
            boolean taken = plugin.beforeImportData(row, new HashMap<>(), logs);
            System.out.println((taken ? "row: " : "row refused: ") + DataFile.MAPPER.writeValueAsString(row));
            logs.forEach(log -> System.out.println("  log: " + log));
        }
    }

    private static Object instance(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
