package candle.fw.model;

import java.util.HashMap;
import java.util.Map;

/**
 * A PBased whose properties can be set, such as an observer definition or a user's view.
 */
public class MutablePBased implements PBased {

    /**
     * A HashMap, so setting a key that is already present replaces its value.
     */
    private final Map<String, Object> properties = new HashMap<>();

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    /**
     * Keys print in HashMap order, not in the order they were set.
     */
    public String toString() {
        return properties.toString();
    }
}
