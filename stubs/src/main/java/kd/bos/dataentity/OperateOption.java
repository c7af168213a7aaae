// Stand-in for the host platform (kd.bos): the option variables that an operation is run with.
package kd.bos.dataentity;

import java.util.HashMap;
import java.util.Map;

public class OperateOption {
    /** Set to "true", warnings do not keep a bill from the operation. */
    public static final String IGNORE_WARN = "ignorewarn";

    private final Map<String, String> variables = new HashMap<>();

    public static OperateOption create() {
        return new OperateOption();
    }

    public String getVariableValue(String name) {
        return variables.get(name);
    }

    public void setVariableValue(String name, String value) {
        variables.put(name, value);
    }
}
