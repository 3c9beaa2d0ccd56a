/*
 * Fixed instances stand for kinds 1 to 5, and of maps a number to them. An unknown number gets a
 * fresh instance carrying that value. The class does not override equals, so compare getValue
 * rather than references: of(7) == of(7) is false.
 */
package event;

/** The kind of a report record; its value goes into the uploaded batch. */
public final class EventType {
    public static final EventType LOG = new EventType(1);
    public static final EventType EVENT = new EventType(2);
    public static final EventType WARNING = new EventType(3);
    public static final EventType ERROR = new EventType(4);
    public static final EventType PROPERTY = new EventType(5);

    private final int value;

    private EventType(int value) {
        this.value = value;
    }

    public static EventType of(int value) {
        switch (value) {
            case 1: return LOG;
            case 2: return EVENT;
            case 3: return WARNING;
            case 4: return ERROR;
            case 5: return PROPERTY;
            default: return new EventType(value);
        }
    }

    public int getValue() {
        return value;
    }
}
