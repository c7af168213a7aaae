// Stand-in for the host platform (kd.bos): the message center; it prints each message it is given.
package kd.bos.servicehelper.message;

import java.util.ArrayList;
import java.util.List;

public class MessageService {
    private static final List<String> sent = new ArrayList<>();

    public static void send(long userId, String title, String content) {
        String message = "message to user " + userId + ": " + title + ": " + content;
        sent.add(message);
        System.out.println(message);
    }

    /** The messages sent so far, oldest first. */
    public static List<String> sent() {
        return sent;
    }
}
