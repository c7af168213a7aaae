// Stand-in for the host platform (kd.bos): texts are given back in their default language.
package kd.bos.dataentity.resource;

public class ResManager {
    /** The default text, formatted with the arguments where there are any. */
    public static String loadKDString(String text, String resourceId, String systemType, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }
}
