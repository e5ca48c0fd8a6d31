package candle.fw.model;

import com.objectspace.jgl.Array;

import java.util.List;

/**
 * Shows the caller's part: a logged-on user, an observer for a handler that prints each state
 * event, one STATEEVENT table dispatched, and the event id.
 */
public class StateEventObserverExample {

    public static void main(String[] args) {
        // log on a user who may view events of the SYS1 systems
        Array views = new Array();
        // The permission must match exactly, because User.isPermitted is a plain set lookup. SYS1
        // matches the affinity of the display row below.
        UserManager.setCurrentUser(new User(List.of("KFW/EVENT/*/VIEW"), List.of("SYS1"), views));

        MutablePBased observerDef = new MutablePBased();
        observerDef.setProperty("-5001", "NAV1");

        EventHandler printer = new EventHandler() {
            public void processEvent(StateEvent event) {
                System.out.println("#" + event.objectSeqno + " " + event.objectType + " " + event.objectId
                        + " state=" + event.stateName + " severity=" + event.severity
                        + " operation=" + event.operation + " acknowledged=" + event.acknowledged);
            }
        };
        StateEventObserver observer = new StateEventObserver(printer);
        observer.initialize(observerDef);

        // rows in the StateEventMap layout: state, severity, object id, type, name, action,
        // acknowledged, state acknowledged, object severity, uuid
        PBasedTable table = new PBasedTable();
        // Severity and object severity must be Integers. The last cell, the uuid, is null.
        table.addRow(new PBasedSequence("Critical", 5, "1001", "NODE", "server1", 1, 0, 0, 5, null));
        table.addRow(new PBasedSequence("Warning", 2, "1002", "NODE", "server2", 1, 0, 0, 2, null));
        table.addRow(new PBasedSequence("Warning", 2, "1003", "NODE", "server3", 0, 0, 0, 2, null));

        PBasedTable display = new PBasedTable("ISITSTSH.AFFINITY", "ISITSTSH.DELTASTAT");
        // The affinity and DELTASTAT are read from row 0 of this table, by column name.
        display.addRow(new PBasedSequence("SYS1", "Y"));

        MappedEvent event = new MappedEvent("STATEEVENT", "Disk_Full", "NODE1", table, display);
        // A table that carries no event under "-1025" is not taken by the observer (see
        // takesOnlyStateEventTables).
        table.setProperty("-1025", event);

        observer.dispatchEvents(table);
        System.out.println("event id: " + observer.calculateEventId(event));
    }
}
