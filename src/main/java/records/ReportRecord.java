package records;

/**
 * Plain report item that carries a status, an id, a value and a message.
 */
public class ReportRecord {
    public static class ReportItem {
        public int status;
        public String value;
        public int id;
        public String message;
    }
}
