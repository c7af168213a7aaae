// Stand-in for the host platform (kd.bos): how much a validation message weighs.
package kd.bos.entity.validate;

public enum ErrorLevel {
    /** Stops the whole batch. */
    FatalError,
    /** Keeps the bill from the operation. */
    Error,
    /** Keeps the bill from the operation unless the option says to ignore warnings. */
    Warning
}
