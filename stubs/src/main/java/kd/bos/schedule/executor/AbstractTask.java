// Stand-in for the host platform (kd.bos): a task that the scheduler runs.
package kd.bos.schedule.executor;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;

public abstract class AbstractTask {
    public abstract void execute(RequestContext context, Map<String, Object> parm) throws KDException;
}
