package candle.fw.model;

/**
 * The state of one object, as a StateEventObserver forwards it to its handler.
 */
public class StateEvent {

    public int          objectSeqno;
    public String       objectId;
    public String       objectType;
    public String       objectName;
    public String       stateName;
    /**
     * severity and objectSeverity are boxed and may be null; the int fields default to 0.
     */
    public Integer      severity;
    public Integer      objectSeverity;
    public int          operation;
    public int          acknowledged;
    public int          stateAcknowledged;
    public MappedEvent  eventInfo;
}
