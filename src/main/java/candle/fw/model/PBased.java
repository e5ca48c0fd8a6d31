package candle.fw.model;

/**
 * An object that carries properties under numeric string keys: "-1025" the event, "-5001" the
 * navigator ID of an observer definition, "-1020" the view ID and "-5004" the topology root of a
 * user's view.
 */
public interface PBased {

    /**
     * Returns the property of the given key, or null when there is none.
     */
    Object getProperty(String key);
}
