package candle.fw.model;

/**
 * Receives the events that an observer forwards. The observer's caller implements it.
 */
public interface EventHandler {

    /**
     * Processes one forwarded event.
     * @param    event   the state event.
     */
    void processEvent(StateEvent event);
}
