/*
 * Scheduled task that finds end-agreement bills whose biztimeend falls on the current day and runs
 * an operation on them. execute walks the entity-to-operation pairs from getEntityOperations. For
 * each entity it loads the matching bills, using the fields from getSelectFields and the filters
 * from getQFilter. It then hands the bills to TaskHelper, which runs the operation and sends any
 * error messages. An entity with no matching bills is skipped.
 */
package kd.occ.ocfcmm.opplugin.task;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.schedule.executor.AbstractTask;
import kd.bos.service.InteTimeZone;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.occ.ocfcmm.business.helper.TaskHelper;

/**
 * 协议终止生效后的自动生效定时任务
 *
 */
public class EndAgreementValidTask extends AbstractTask {

	private Log LOG = LogFactory.getLog(EndAgreementValidTask.class);

	@Override
	public void execute(RequestContext context, Map<String, Object> parm) throws KDException {

		// Both entity keys map to bizvalid, and HashMap iteration order is unspecified, so the
		// entities run in no fixed order.
		Map<String, String> entityMap = getEntityOperations();

		entityMap.forEach((entityName, opKey) -> {

			// getQFilter is called inside the loop, so each entity gets its own "today" and its
			// own fresh filter array.
			List<DynamicObject> validBills = new ArrayList<>(
					Arrays.asList(BusinessDataServiceHelper.load(entityName, getSelectFields(), getQFilter())));
	        LOG.info(ResManager.loadKDString("实体 : ", "EndAgreementValidTask_0", "occ-ocfcmm-opplugin") + entityName
	        		+ ResManager.loadKDString(", 所有单据 ： ", "EndAgreementValidTask_1", "occ-ocfcmm-opplugin") + validBills);
			// This return leaves only the lambda, so an entity with no bills is skipped and the
			// next entity is still processed.
			if (validBills.size() == 0) {
				return;
			}

			TaskHelper.execOpAndSendErrorMsg(entityName, opKey, validBills);

		});

	}

	private Map<String, String> getEntityOperations() {
		Map<String, String> map = new HashMap<>(8);
		map.put("ocfcmm_purendagrt", "bizvalid");
		map.put("ocfcmm_salendagrt", "bizvalid");
		return map;
	}

	protected QFilter[] getQFilter() {
		InteTimeZone zone = TimeServiceHelper.getUserTimeZone();
		// Falls back to the JVM default zone when no user time zone is set.
		LocalDate localDate = zone == null ? LocalDate.now() : LocalDate.now(zone.getTimeZone().toZoneId());
		LocalDateTime minLocalDateTime = LocalDateTime.of(localDate, LocalTime.MIN);
		LocalDateTime maxLocalDateTime = LocalDateTime.of(localDate, LocalTime.MAX);
		QFilter minFilter = new QFilter("biztimeend", ">=", minLocalDateTime);
		QFilter maxFilter = new QFilter("biztimeend", "<=", maxLocalDateTime);
		// The list from getValidQFilter is added to, so it must be modifiable. The two inclusive
		// day bounds, midnight to 23:59:59.999999999, are appended to its conditions.
		List<QFilter> filters = TaskHelper.getValidQFilter();
		filters.add(minFilter);
		filters.add(maxFilter);
		return filters.toArray(new QFilter[filters.size()]);
	}

	protected String getSelectFields() {
		List<String> selectFields = TaskHelper.selectFields();
		// The list from TaskHelper.selectFields is added to, so it must be modifiable.
		selectFields.add("srcbillid");
		selectFields.add("srcbillentity");
		return String.join(",", selectFields);
	}

}
