package candle.fw.model;

import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table of named columns and rows that carries properties, such as its event ("-1025").
 */
public class PBasedTable extends MutablePBased {

    private final List<String> columnNames;
    private final List<Sequence> rows = new ArrayList<>();

    public PBasedTable(String... columnNames) {
        // With no names, locateColumn always gives null. The data tables in the tests have no
        // names and are read by position.
        this.columnNames = Arrays.asList(columnNames);
    }

    public void addRow(Sequence row) {
        rows.add(row);
    }

    public int size() {
        return rows.size();
    }

    /** Returns the number of rows, as size does. */
    public int getRowCount() {
        return size();
    }

    public Sequence getRow(int row) {
        return rows.get(row);
    }

    /**
     * Throws IndexOutOfBoundsException for a row outside 0 to size() - 1.
     */
    public Object getCell(int row, int column) {
        return getRow(row).at(column);
    }

    /**
     * Locates a column by name.
     * @return   the pair (name, Integer column index), or null when the table has no such column.
     */
    public Pair locateColumn(String name) {
        // With duplicate names, the first one wins. For ("ISITSTSH.AFFINITY",
        // "ISITSTSH.DELTASTAT"), DELTASTAT gives (name, 1).
        int index = columnNames.indexOf(name);
        return index < 0 ? null : new Pair(name, Integer.valueOf(index));
    }

    public String toString() {
        // super.toString prints the properties, such as the carried event.
        return new StringBuffer().append("PBasedTable").append(super.toString())
                .append(columnNames).append(rows).toString();
    }
}
