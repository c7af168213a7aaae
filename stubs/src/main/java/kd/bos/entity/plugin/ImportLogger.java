// Stand-in for the host platform (kd.bos): the import's log of a row.
package kd.bos.entity.plugin;

public class ImportLogger {
    public static class ImportLog {
        private final String message;

        public ImportLog(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return message;
        }
    }
}
