package candle.kjr.trace;

/**
 * A traced unit of code, one class, named with its package and version in every line it traces.
 */
public class Unit {

    private final String name;

    public Unit(String name, String packageName, String version) {
        this.name = packageName + "." + name + " " + version;
    }

    /**
     * Enters a function of this unit.
     * @param    kind        public or private entry.
     * @param    signature   the function's name and parameter types.
     * @return   the function, through which the call traces and exits.
     */
    public Function entry(entryOf kind, String signature) {
        Function fx = new Function(name, signature);
        // Entry lines need Detail, as exit lines do; Error alone prints neither.
        if (fx.isTracing(classOf.Detail)) {
            fx.print("entry " + kind);
        }
        return fx;
    }
}
