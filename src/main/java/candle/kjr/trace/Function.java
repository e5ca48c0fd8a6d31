package candle.kjr.trace;

import java.util.Arrays;

/**
 * One call of a traced function. Tracing is off unless the system property kjr.trace names the
 * trace classes that are on, separated by commas (-Dkjr.trace=Error,Detail). Callers ask
 * isTracing before they print; each line goes to standard error and names the unit and the function.
 */
public class Function {

    private static final String TRACE_PROPERTY = "kjr.trace";

    private final String unit;
    private final String signature;

    /**
     * Package-private: outside candle.kjr.trace, a Function is obtained through Unit.entry.
     */
    Function(String unit, String signature) {
        this.unit = unit;
        this.signature = signature;
    }

    /**
     * Returns true if lines of the given trace class are on.
     */
    public boolean isTracing(classOf traceClass) {
        // Read on every call, so setting kjr.trace while running turns tracing on at once. The
        // trace test relies on this.
        String setting = System.getProperty(TRACE_PROPERTY);
        // Names match exactly and by case: "Error, Detail" works, "detail" does not. An empty
        // setting matches nothing.
        return setting != null && Arrays.asList(setting.trim().split("\\s*,\\s*")).contains(traceClass.name());
    }

    public void print(String message) {
        System.err.println(new StringBuffer().append(unit).append(' ').append(signature).append(": ").append(message).toString());
    }

    /**
     * Traces an exception, with its stack trace when asked.
     */
    public void print(Exception exc, boolean withStackTrace) {
        print(exc.toString());
        if (withStackTrace) {
            // The stack trace also goes to standard error, after the line.
            exc.printStackTrace();
        }
    }

    public void exit() {
        if (isTracing(classOf.Detail)) {
            print("exit");
        }
    }

    /**
     * Exits the function with its result.
     * @return   the result, unchanged.
     */
    public Object exitFunction(Object result) {
        if (isTracing(classOf.Detail)) {
            print(new StringBuffer().append("exit: ").append(result).toString());
        }
        return result;
    }
}
