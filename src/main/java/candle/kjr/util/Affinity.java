package candle.kjr.util;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The systems that an event belongs to. Its text is one or more system names separated by commas,
 * each of letters, digits, '.', '_' or '-'; "*" alone stands for every system (the global affinity).
 */
public class Affinity {

    private static final String ALL_SYSTEMS = "*";

    /**
     * A TreeSet, so names come out sorted and duplicates collapse: "B,A,A" gives [A, B].
     */
    private final Set<String> systems = new TreeSet<>();

    /**
     * Parses an affinity.
     * @throws   IllegalArgumentException   when the text is null or not of the form above.
     */
    public Affinity(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Affinity has no text");
        }
        // Only "*" alone, spaces allowed, is global. "*,SYS1" throws, because '*' is not a name
        // character.
        if (text.trim().equals(ALL_SYSTEMS)) {
            systems.add(ALL_SYSTEMS);
            return;
        }
        // The -1 limit keeps empty parts, so "SYS1," and "" throw instead of being skipped.
        for (String name : text.split(",", -1)) {
            String system = name.trim();
            // Names are case-sensitive: sys1 and SYS1 are different systems.
            if (!system.matches("[A-Za-z0-9._-]+")) {
                throw new IllegalArgumentException("Affinity has an invalid system name: " + text);
            }
            systems.add(system);
        }
    }

    /**
     * Returns the names of the systems, in order; "*" alone for the global affinity.
     */
    public Set<String> systems() {
        return Collections.unmodifiableSet(systems);
    }

    /**
     * Returns the affinity that stands for every system.
     */
    public static Affinity globalAffinity() {
        return new Affinity(ALL_SYSTEMS);
    }
}
