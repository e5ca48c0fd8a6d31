package candle.fw.model;

/**
 * An event (a situation) mapped for the client: a table, or its row 0, carries it under "-1025".
 * Its data rows are in the StateEventObserver.StateEventMap column layout; its display table
 * holds the extra columns, by name (such as ISITSTSH.AFFINITY and ISITSTSH.DELTASTAT).
 */
public class MappedEvent {

    /** "STATEEVENT" for state events. */
    public String type;
    /**
     * id and sourceId are the inputs of EventObserver.calculateEventId.
     */
    public String id;
    public String sourceId;
    public String uuid;
    public String text;
    /** The raw DELTASTAT cell, once a StateEventObserver has read it. */
    public Object userArea;

    /**
     * Kept as given, not copied. In the example this is the same table that carries this event
     * under "-1025", so each refers to the other.
     */
    private final PBasedTable data;
    /**
     * May be null, as in the tests for an event carried on row 0.
     */
    private final PBasedTable extra;

    public MappedEvent(String type, String id, String sourceId, PBasedTable data, PBasedTable extra) {
        this.type = type;
        this.id = id;
        this.sourceId = sourceId;
        this.data = data;
        this.extra = extra;
    }

    /** Returns the event's rows in the StateEventMap column layout. */
    public PBasedTable mapDataToTable() {
        return data;
    }

    /** Returns the event's display columns, by name. */
    public PBasedTable mapExtraToTable() {
        return extra;
    }
}
