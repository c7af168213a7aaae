// Stand-in for the host platform (kd.bos): the outcome of an operation and its messages.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.List;

public class OperationResult {
    private boolean success = true;
    private String message;
    /** Errors of the operation's run, such as a business exception in its transaction. */
    private final List<OperateInfo> errorInfo = new ArrayList<>();
    /** Validation messages, each with its bill. */
    private final List<OperateInfo> validateInfo = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<OperateInfo> getAllErrorInfo() {
        return errorInfo;
    }

    public List<OperateInfo> getAllErrorOrValidateInfo() {
        return validateInfo;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(success ? "success" : "failed").append(": ").append(message);
        errorInfo.forEach(info -> text.append("\n  ").append(info));
        validateInfo.forEach(info -> text.append("\n  ").append(info));
        return text.toString();
    }
}
