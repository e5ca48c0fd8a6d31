/*
 * Drives StateEventObserver through its public methods. Tables in the StateEventMap layout are
 * dispatched to a handler that collects each StateEvent in received. The tests then assert which
 * rows arrive, in what order and with which fields. A completed dispatch ends with one summary
 * event. Its objectId joins the event id, the source id and the object id of row 0 of the event's
 * data with '@', and appends uuid and text when they are set. The current user is static in
 * UserManager, so logOff resets it after every test; otherwise a logon would leak into later
 * tests.
 */
package candle.fw.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.objectspace.jgl.Array;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;

public class StateEventObserverTest {

    private final List<StateEvent> received = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test method, so every test starts with a fresh
     * observer and an empty received list.
     */
    private final StateEventObserver observer = new StateEventObserver(received::add);

    @After
    public void logOff() {
        UserManager.setCurrentUser(null);
    }

    /** A row in the StateEventMap layout, acknowledged and state-acknowledged 1. */
    static PBasedSequence row(String objectId, int action, int severity, int objectSeverity) {
        // The state name is "State" plus the id, so a summary's stateName such as "State1" can be
        // traced back to row 0.
        return new PBasedSequence("State" + objectId, severity, objectId, "NODE", "name" + objectId,
                action, 1, 1, objectSeverity, null);
    }

    /** A STATEEVENT table of event S1 from N1, whose display row holds affinity and DELTASTAT. */
    static PBasedTable table(String affinity, String deltaStat, PBasedSequence... rows) {
        PBasedTable table = new PBasedTable();
        for (PBasedSequence row : rows) {
            table.addRow(row);
        }
        PBasedTable display = new PBasedTable("ISITSTSH.AFFINITY", "ISITSTSH.DELTASTAT");
        display.addRow(new PBasedSequence(affinity, deltaStat));
        // The event goes on the table under "-1025", the key that willProcess and dispatch read;
        // its display table is searched by column name.
        table.setProperty("-1025", new MappedEvent("STATEEVENT", "S1", "N1", table, display));
        return table;
    }

    private static User user(String permission, String application) {
        return new User(List.of(permission), List.of(application), new Array());
    }

    private List<String> ids() {
        return received.stream().map(event -> event.objectId).collect(Collectors.toList());
    }

    /**
     * Has the same public, static, no-argument form as UserManager.getCurrentUser, so it can take
     * its place in methodGetCurrentUser.
     */
    public static User failingLogon() {
        throw new IllegalStateException("logon service unavailable");
    }

    @Test
    public void handlerGetsEveryForwardedEventAndNoHandlerGetsNothing() {
        observer.dispatchEvents(table("*", "", row("1", 1, 1, 1)));
        new StateEventObserver(received::add, false).dispatchEvents(table("*", "", row("2", 1, 1, 1)));
        new StateEventObserver().dispatchEvents(table("*", "", row("3", 1, 1, 1)));
        // The observer built with no handler forwards nothing. The one with batching false
        // forwards like the one-argument constructor.
        assertEquals(List.of("1", "S1@N1@1", "2", "S1@N1@2"), ids());
    }

    @Test
    public void initializeNeedsTheViewPermissionOfALoggedOnUser() {
        MutablePBased definition = new MutablePBased();
        UserManager.setCurrentUser(user("KFW/EVENT/*/EDIT", "SYS1"));
        try {
            observer.initialize(definition);
            fail("a user without KFW/EVENT/*/VIEW initialized the observer");
        } catch (SecurityException expected) {
            // A refused initialize leaves the definition unset.
            assertNull(observer.getObserverDef());
        }
        UserManager.setCurrentUser(user("KFW/EVENT/*/VIEW", "SYS1"));
        assertSame(observer, observer.initialize(definition));
        assertSame(definition, observer.getObserverDef());
        UserManager.setCurrentUser(null);
        // With nobody logged on, initialize goes ahead without a permission check.
        assertSame(observer, observer.initialize(definition));
    }

    @Test(expected = SecurityException.class)
    public void userLookupThatThrowsIsASecurityException() throws Exception {
        Method logon = StateEventObserver.methodGetCurrentUser;
        StateEventObserver.methodGetCurrentUser = getClass().getMethod("failingLogon");
        try {
            observer.initialize(new MutablePBased());
        } finally {
            // Restored in finally so that later tests in the same JVM look up the real user.
            StateEventObserver.methodGetCurrentUser = logon;
        }
    }

    @Test
    public void scopingFilterEndsTheDispatchAtTheMatchingRow() {
        PBasedTable table = table("*", "", row("1", 1, 1, 1), row("2", 1, 1, 1), row("3", 1, 1, 1));
        // Filter id "2" ends the dispatch at row 2 before forwarding it, and no summary follows.
        // The empty id turns the filter off, so all three rows and the summary come through.
        observer.setDispatchScopingFilterId("2");
        observer.dispatchEvents(table);
        assertEquals(List.of("1"), ids());
        observer.setDispatchScopingFilterId("");
        observer.dispatchEvents(table);
        assertEquals(List.of("1", "1", "2", "3", "S1@N1@1"), ids());
    }

    @Test
    public void severityFilterDropsRowsAboveTheLimitAndLowersObjectSeverity() {
        observer.setDispatchSeverityFilter(5);
        observer.dispatchEvents(table("*", "", row("1", 1, 3, 7), row("2", 1, 6, 7), row("3", 1, 9, 2)));
        assertEquals(List.of("1", "3", "S1@N1@1"), ids());
        assertEquals(Integer.valueOf(3), received.get(0).objectSeverity);
        assertEquals(Integer.valueOf(2), received.get(1).objectSeverity);
        received.clear();
        // A negative limit lets row 2 through, even with severity 6.
        observer.setDispatchSeverityFilter(-3);
        observer.dispatchEvents(table("*", "", row("2", 1, 6, 7)));
        assertEquals(List.of("2", "S1@N1@2"), ids());
        received.clear();
        observer.setDispatchSeverityFilter(5);
        UserManager.setCurrentUser(user("KFW/EVENT/*/VIEW", "SYS1"));
        // With a user logged on, an affinity outside the user's applications drops the whole
        // table, summary included. For SYS1 with DELTASTAT "F", row 1 is left out and row 2 is
        // forwarded with acknowledged 2.
        observer.dispatchEvents(table("SYS2", "", row("1", 1, 6, 7), row("2", 1, 1, 1)));
        assertTrue(received.isEmpty());
        observer.dispatchEvents(table("SYS1", "F", row("1", 1, 6, 7), row("2", 1, 1, 1)));
        assertEquals(List.of("2", "S1@N1@1"), ids());
        assertEquals(2, received.get(0).acknowledged);
    }

    @Test
    public void takesOnlyStateEventTables() {
        PBasedTable table = table("*", "", row("1", 1, 1, 1));
        assertTrue(observer.willProcess(table));
        ((MappedEvent) table.getProperty("-1025")).type = "SITUATION";
        assertFalse(observer.willProcess(table));
        observer.dispatchEvents(table);
        assertTrue(received.isEmpty());
        assertFalse(observer.willProcess(new PBasedTable()));
    }

    @Test
    public void dispatchForwardsRowsWithAnOperationInOrderThenTheSummary() {
        // Row 2 has action 0 and row 3 has an empty object id, so neither is forwarded.
        // objectSeqno counts forwarded events from 0, so rows 1 and 3 get 0 and 1 and the summary
        // gets 2. The summary takes row 0's state, severity 4 and action 2.
        PBasedTable table = table("*", "", row("1", 2, 4, 4), row("2", 0, 1, 1), row("", 1, 1, 1), row("3", 1, 1, 1));
        MappedEvent event = (MappedEvent) table.getProperty("-1025");
        event.uuid = "U1";
        event.text = "disk";
        observer.dispatchEvents(table);
        assertEquals(List.of("1", "3", "S1@N1@1@U1@disk"), ids());
        StateEvent first = received.get(0);
        assertEquals("name1", first.objectName);
        assertEquals(1, received.get(1).objectSeqno);
        StateEvent summary = received.get(2);
        assertEquals(2, summary.objectSeqno);
        assertEquals("EVENT", summary.objectType);
        assertEquals("S1", summary.objectName);
        assertEquals("State1", summary.stateName);
        assertEquals(Integer.valueOf(4), summary.severity);
        assertEquals(2, summary.operation);
        assertSame(event, summary.eventInfo);
    }

    @Test
    public void eventOfRowZeroReplacesTheTablesEvent() {
        PBasedSequence first = row("1", 1, 1, 1);
        PBasedTable data = new PBasedTable();
        data.addRow(row("9", 1, 1, 1));
        // An event set on row 0 under "-1025" replaces the table's event, so the summary's id
        // comes from S2, N2 and that event's own data row 9.
        first.setProperty("-1025", new MappedEvent("STATEEVENT", "S2", "N2", data, null));
        observer.dispatchEvents(table("*", "", first));
        assertEquals(List.of("1", "S2@N2@9"), ids());
    }

    @Test
    public void userSeesOnlyAllowedGlobalOrUnreadableAffinities() {
        UserManager.setCurrentUser(user("KFW/EVENT/*/VIEW", "SYS1"));
        observer.dispatchEvents(table("SYS2", "", row("1", 1, 1, 1)));
        assertTrue(received.isEmpty());
        observer.dispatchEvents(table("SYS1", "", row("1", 1, 1, 1)));
        observer.dispatchEvents(table("*", "", row("2", 1, 1, 1)));
        // Text that Affinity cannot parse is let through rather than dropped, as is the global
        // "*".
        observer.dispatchEvents(table("not an affinity!", "", row("3", 1, 1, 1)));
        assertEquals(List.of("1", "S1@N1@1", "2", "S1@N1@2", "3", "S1@N1@3"), ids());
    }

    @Test
    public void deltaStatOfRowZeroMasksEveryRow() {
        // The DELTASTAT of the display row applies to every row and to the summary. "F" sets
        // acknowledged and state acknowledged to 2 and "e" sets them to 3. "D" keeps the rows' 1
        // but forces operation 3, even on row 6, whose action is 0.
        observer.dispatchEvents(table("*", "F", row("1", 1, 1, 1), row("2", 1, 1, 1)));
        observer.dispatchEvents(table("*", "e", row("3", 1, 1, 1), row("4", 1, 1, 1)));
        observer.dispatchEvents(table("*", "D", row("5", 1, 1, 1), row("6", 0, 1, 1)));
        assertEquals(List.of("1", "2", "S1@N1@1", "3", "4", "S1@N1@3", "5", "6", "S1@N1@5"), ids());
        int[] acknowledged = {2, 2, 2, 3, 3, 3, 1, 1, 1};
        for (int index = 0; index < 9; index++) {
            assertEquals(acknowledged[index], received.get(index).acknowledged);
            assertEquals(acknowledged[index], received.get(index).stateAcknowledged);
        }
        assertEquals(3, received.get(7).operation);
    }

    @Test
    public void handlerFailureDoesNotStopTheLaterEvents() {
        // The handler records each event and then throws; dispatch still forwards the next row and
        // the summary.
        StateEventObserver failing = new StateEventObserver(event -> {
            received.add(event);
            throw new IllegalStateException("handler failed");
        });
        failing.dispatchEvents(table("*", "", row("1", 1, 1, 1), row("2", 1, 1, 1)));
        assertEquals(List.of("1", "2", "S1@N1@1"), ids());
    }

    @Test
    public void eventIdAddsEachRowsObjectIdAndZeroForOtherText() {
        PBasedTable table = table("*", "", row("10", 1, 1, 1), row("x", 1, 1, 1), row(null, 1, 1, 1), row("32", 1, 1, 1));
        MappedEvent event = (MappedEvent) table.getProperty("-1025");
        // Object ids 10 and 32 add 42 to the EventObserver id; "x" and null each add 0.
        assertEquals(new EventObserver().calculateEventId(event) + 42, observer.calculateEventId(event));
    }

    @Test
    public void traceWritesLinesOnlyWhenTurnedOn() {
        PrintStream err = System.err;
        ByteArrayOutputStream lines = new ByteArrayOutputStream();
        // Trace lines go to System.err, so it is captured here. Without kjr.trace, resetting the
        // filter writes nothing.
        System.setErr(new PrintStream(lines, true));
        try {
            observer.resetDispatchSeverityFilter();
            assertEquals("", lines.toString());
            System.setProperty("kjr.trace", "Error,Detail");
            observer.resetDispatchSeverityFilter();
        } finally {
            // Cleared in finally so that later tests run untraced.
            System.clearProperty("kjr.trace");
            System.setErr(err);
        }
        // The expected line is the unit text, the function signature and the message, joined as
        // Function.print joins them.
        assertTrue(lines.toString().contains("candle.fw.model.StateEventObserver 1.12.1.2 resetDispatchSeverityFilter(): "
                + "State event dispatch severity filter has been reset"));
    }
}
