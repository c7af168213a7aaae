// Stand-in for the base module (kd.occ.ocbase): what the change model asks of a bill's change service.
package kd.occ.ocbase.business.service.changemodel;

import java.util.Map;

public interface IXBillChangeService {
    /** Entry name -> that entry's toolbar, buttons, change-type field and source-row id field. */
    Map<String, Map<String, String>> getXBillEntryAndOp();
}
