package candle.kjr.trace;

/**
 * The classes of trace lines; each is turned on by its name (see Function).
 */
public enum classOf {
    /**
     * The constant names are the tokens of kjr.trace, so renaming one changes the setting that
     * turns it on.
     */
    Detail,
    Error
}
