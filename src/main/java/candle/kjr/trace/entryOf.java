package candle.kjr.trace;

/**
 * How a traced function is entered: from outside its class, or from within.
 */
public enum entryOf {
    /**
     * Printed by name in entry lines, as "entry Public".
     */
    Public,
    Private
}
