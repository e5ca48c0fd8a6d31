package candle.kjr.util;

/**
 * Conversions of text.
 */
public class StringUtility {

    /**
     * Returns the value of decimal text, or 0 for null or text that is not a number.
     */
    public static int stringToInteger(String text) {
        try {
            // " +5" gives 5. Null, "1.5" and values beyond int range all give 0.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException exc) {
            return 0;
        }
    }
}
