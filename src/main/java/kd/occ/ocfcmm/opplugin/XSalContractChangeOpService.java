/*
 * Supplies the sales contract change model with its three editable entries: billentry, payentry
 * and termentry. Each entry is described by a map with the same seven keys, naming the entry, its
 * toolbar, its add, delete and modify buttons, its change type field and its source id field.
 */
package kd.occ.ocfcmm.opplugin;

import java.util.HashMap;
import java.util.Map;

import kd.occ.ocbase.business.service.changemodel.IXBillChangeService;

/**
 * @Description : 销售合同变更模型的分录及分录操作配置
 */
public class XSalContractChangeOpService implements IXBillChangeService {
   @Override
   public Map<String, Map<String, String>> getXBillEntryAndOp()
   {
      // Outer keys are the entry names, read back from each inner map's entity value, so an
      // entry's settings can be looked up by its name.
      Map<String, Map<String, String>> result = new HashMap<>();
      // billentry
      Map<String, String> entryMap = new HashMap<>();
      entryMap.put("entity", "billentry");
      entryMap.put("entry_toolbar", "tbmainentry");
      entryMap.put("btn_add", "addrow");
      entryMap.put("btn_delete", "deleterow");
      entryMap.put("btn_modify", "modifyrow");
      entryMap.put("changetype", "billentrychangetype");
      entryMap.put("srcid", "billentrysrcid");
      result.put(entryMap.get("entity"), entryMap);

      // payentry
      Map<String, String> payentryMap = new HashMap<>();
      payentryMap.put("entity", "payentry");
      payentryMap.put("entry_toolbar", "tbpayentry");
      // Payment and term entries suffix their button keys with _pay and _term so they stay
      // distinct from the main entry's addrow, deleterow and modifyrow.
      payentryMap.put("btn_add", "addrow_pay");
      payentryMap.put("btn_delete", "deleterow_pay");
      payentryMap.put("btn_modify", "modifyrow_pay");
      payentryMap.put("changetype", "payentrychangetype");
      payentryMap.put("srcid", "payentrysrcid");
      result.put(payentryMap.get("entity"), payentryMap);

      // termentry
      Map<String, String> termentryMap = new HashMap<>();
      termentryMap.put("entity", "termentry");
      termentryMap.put("entry_toolbar", "tbtermentry");
      termentryMap.put("btn_add", "addrow_term");
      termentryMap.put("btn_delete", "deleterow_term");
      termentryMap.put("btn_modify", "modifyrow_term");
      termentryMap.put("changetype", "termentrychangetype");
      termentryMap.put("srcid", "termentrysrcid");
      result.put(termentryMap.get("entity"), termentryMap);
      return result;
   }
}
