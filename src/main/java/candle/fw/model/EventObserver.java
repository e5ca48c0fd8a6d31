package candle.fw.model;

import java.util.Objects;

/**
 * Observes event tables for an EventHandler, to which its subclasses forward events.
 */
public class EventObserver {

    /**
     * Null when the no-argument constructor is used; the tests show that such an observer forwards
     * nothing.
     */
    protected EventHandler eventHandler;
    /** If true, events need to be acknowledged by the receiving handler. */
    protected boolean batching;

    private MutablePBased observerDef;

    public EventObserver() {
    }

    public EventObserver(EventHandler handler, boolean batching) {
        this.eventHandler = handler;
        this.batching = batching;
    }

    /**
     * Initializes the observer from its definition.
     * @return   this observer.
     */
    public Object initialize(MutablePBased definition) {
        observerDef = definition;
        return this;
    }

    public MutablePBased getObserverDef() {
        return observerDef;
    }

    /**
     * Returns the id of the event's situation, from its id and source id.
     */
    protected int calculateEventId(MappedEvent event) {
        // Objects.hash gives 31 * (31 + hash(id)) + hash(sourceId), and a null part counts 0. If
        // both ids are null, the result is 961.
        return Objects.hash(event.id, event.sourceId);
    }
}
