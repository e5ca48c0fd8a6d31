package candle.fw.util;

/**
 * The settings of the running application: the JVM's system properties, given as -Dname=value.
 */
public class CNPGlobalAppContext {

    /**
     * Returns the setting of the given name.
     * @param    name   the setting's name.
     * @return   its value, or null when it is not set.
     */
    public static String getProperty(String name) {
        // Read on every call, so a property set later is seen. A null name throws
        // NullPointerException.
        return System.getProperty(name);
    }
}
