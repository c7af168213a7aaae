// Stand-in for the host platform (kd.bos): a business error, shown to the user with its message.
package kd.bos.exception;

public class KDBizException extends KDException {
    public KDBizException(String message) {
        super(message);
    }
}
