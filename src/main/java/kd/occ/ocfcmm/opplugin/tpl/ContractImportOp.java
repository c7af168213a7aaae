/*
 * Import plug-in that runs before each row is imported and replaces the operator group and
 * operator, given by number, with their ids. The row's org number locates the bos_org record. The
 * group is then sought under that org's base-data filter, and the operator is sought within the
 * group found. A failed lookup adds a message to the import log and leaves the cell as it was.
 * Each path returns the interface's default beforeImportData result.
 */
package kd.occ.ocfcmm.opplugin.tpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.plugin.IImportPlugin;
import kd.bos.entity.plugin.ImportLogger;
import kd.bos.form.plugin.impt.BatchImportPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;

public class ContractImportOp extends BatchImportPlugin implements IImportPlugin {

	private static Log LOGGER = LogFactory.getLog(ContractImportOp.class);

	@Override
	public boolean beforeImportData(Map<String, Object> data, Map<String, Object> option,
			List<ImportLogger.ImportLog> importlogs) {
		// 按组织和编码把业务组、业务员转换为内码
		IImportPlugin.super.beforeImportData(data, option, importlogs);
		// The org cell is a JSON string, and only its number key is used.
		Map<String,Object> orgMap = (Map<String, Object>) SerializationUtils.fromJsonString(data.get("org").toString(), Map.class);
		Object org = orgMap.get("number");
		QFilter orgFilter = new QFilter("number", "=",org);
		// An org number that matches no bos_org record leaves orgDym null.
		DynamicObject orgDym = BusinessDataServiceHelper.loadSingleFromCache("bos_org", "id",new QFilter[]{orgFilter});

		// A row without a group is returned as is, and its operator is not converted either,
		// because the operator lookup needs the group's id.
		Object grp = data.get("operatorgroup");
		if(grp == null)
			return IImportPlugin.super.beforeImportData(data, option, importlogs);
		Map<String,Object> opGrpMap = (Map<String, Object>) SerializationUtils.fromJsonString(grp.toString(), Map.class);
		Object opGrpNum = opGrpMap.get("number");
		// With no org there is no group to find: the row is logged as such and passed on unchanged.
		if (null == orgDym) {
			String msg = String.format(ResManager.loadKDString("%1$s找不到业务组","ContractImportOp_1","occ-ocfcmm-opplugin"), opGrpNum);
			importlogs.add(new ImportLogger.ImportLog(msg));
			return IImportPlugin.super.beforeImportData(data, option, importlogs);
		}
		// The org's primary key is turned into a Long through its string form to scope the group
		// query to that org.
		QFilter filter = BaseDataServiceHelper.getBaseDataFilter("bd_operatorgroup",Long.valueOf(orgDym.getPkValue().toString()));
		// The result of and() is not kept, so the number condition takes effect only through and()
		// changing filter itself.
		filter.and(new QFilter("number", "=",opGrpNum));
		DynamicObject opGrpObj = BusinessDataServiceHelper.loadSingle("bd_operatorgroup", "id", new QFilter[]{filter});
		if (null == opGrpObj) {
			LOGGER.error(ResManager.loadKDString("Class name:ContractImportOp;Error Message:业务组查询条件：","ContractImportOp_0","occ-ocfcmm-opplugin")
					+ filter);
			String msg = String.format(ResManager.loadKDString("%1$s找不到业务组","ContractImportOp_1","occ-ocfcmm-opplugin"), opGrpNum);
			importlogs.add(new ImportLogger.ImportLog(msg));
		} else {
			// The number reference is replaced by a map that holds just the group's id.
			Map<String, Object> newValue = new HashMap<>();
			newValue.put("id", opGrpObj.getPkValue());
			data.put("operatorgroup", newValue);
		}
		//业务员
		Object operator = data.get("operator");
		// Without a resolved group the operator cannot be searched, so it is left unchanged with
		// no log entry of its own.
		if(operator == null || opGrpObj == null){
			return IImportPlugin.super.beforeImportData(data, option, importlogs);
		}
		Map<String,Object> oprMap = (Map<String, Object>) SerializationUtils.fromJsonString(operator.toString(), Map.class);
		// The operator cell stores its number under operatornumber, not number.
		Object oprNum = oprMap.get("operatornumber");

		// Operators are matched by group id and operator number, and the loaded row's primary key
		// becomes the new id.
		QFilter oprFilter = new QFilter("operatorgrpid","=",opGrpObj.getPkValue());
		oprFilter.and(new QFilter("operatornumber","=",oprNum));

		DynamicObject oprInfo = BusinessDataServiceHelper.loadSingle("bd_operator", "entryid",
				new QFilter[]{oprFilter});

		if (null == oprInfo) {
			LOGGER.error(ResManager.loadKDString("Class name:ContractImportOp;Error Message:业务员查询条件：","ContractImportOp_2","occ-ocfcmm-opplugin")
					+ oprFilter);
			String msg = String.format(ResManager.loadKDString("%1$s找不到业务员","ContractImportOp_3","occ-ocfcmm-opplugin"), oprNum);
			importlogs.add(new ImportLogger.ImportLog(msg));
		} else {
			Map<String, Object> newValue = new HashMap<>();
			newValue.put("id", oprInfo.getPkValue());
			data.put("operator", newValue);
		}



		return IImportPlugin.super.beforeImportData(data, option, importlogs);
	}
}
