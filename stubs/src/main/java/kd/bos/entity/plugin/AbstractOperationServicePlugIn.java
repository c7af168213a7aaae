// Stand-in for the host platform (kd.bos): the base of an operation's plug-in; the host calls its events.
package kd.bos.entity.plugin;

import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.args.EndOperationTransactionArgs;

public abstract class AbstractOperationServicePlugIn {
    protected DynamicObjectType billEntityType;
    private OperationResult operationResult;

    /** The host gives the plug-in the entity type and the operation's one shared result. */
    public void initialize(DynamicObjectType billEntityType, OperationResult operationResult) {
        this.billEntityType = billEntityType;
        this.operationResult = operationResult;
    }

    public void onPreparePropertys(PreparePropertysEventArgs e) {
    }

    public void onAddValidators(AddValidatorsEventArgs e) {
    }

    public void endOperationTransaction(EndOperationTransactionArgs e) {
    }

    public OperationResult getOperationResult() {
        return operationResult;
    }
}
