package candle.fw.model;

import com.objectspace.jgl.Array;

/**
 * A table row that carries properties of its own, such as the event mapped on it ("-1025").
 */
public class PBasedSequence extends Array implements PBased {

    /**
     * Properties are kept apart from the cells, so setting one adds no cell and shifts no index.
     */
    private final MutablePBased properties = new MutablePBased();

    /**
     * Creates a row of the given cells, in column order.
     */
    public PBasedSequence(Object... cells) {
        // A lone null argument arrives as a null array and throws NullPointerException here. Nulls
        // among other cells are kept as cells.
        for (Object cell : cells) {
            add(cell);
        }
    }

    public Object getProperty(String key) {
        return properties.getProperty(key);
    }

    public void setProperty(String key, Object value) {
        properties.setProperty(key, value);
    }
}
