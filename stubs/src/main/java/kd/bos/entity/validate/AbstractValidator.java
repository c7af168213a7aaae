// Stand-in for the host platform (kd.bos): a check that the host runs on an operation's batch.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperateInfo;

public abstract class AbstractValidator {
    protected ExtendedDataEntity[] dataEntities;
    protected String entityKey;
    private String operateKey;
    private String operationName;
    private OperateOption option;
    private final List<OperateInfo> messages = new ArrayList<>();

    public abstract void validate();

    /** The host hands the validator its batch before validate(). */
    public void prepare(ExtendedDataEntity[] dataEntities, String entityKey, String operateKey, String operationName,
            OperateOption option) {
        this.dataEntities = dataEntities;
        this.entityKey = entityKey;
        this.operateKey = operateKey;
        this.operationName = operationName;
        this.option = option;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public String getOperationName() {
        return operationName;
    }

    public OperateOption getOption() {
        return option;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public void addMessage(ExtendedDataEntity data, String message) {
        addMessage(data, message, ErrorLevel.Error);
    }

    public void addMessage(ExtendedDataEntity data, String message, ErrorLevel level) {
        messages.add(new OperateInfo(data.getDataEntity(), message, level));
    }

    public List<OperateInfo> getMessages() {
        return messages;
    }
}
