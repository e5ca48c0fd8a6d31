/*
 * Checks the event id that a StateEventObserver computes when tep.state.event.path.filter is on.
 * The id starts from the EventObserver id of event id and source id. It then adds each row's
 * object id, up to and including the row whose id equals the topology root ("-5004") of the user's
 * view whose view ID ("-1020") matches the observer's navigator ID ("-5001").
 */
package candle.fw.model;

import static candle.fw.model.StateEventObserverTest.row;
import static candle.fw.model.StateEventObserverTest.table;
import static org.junit.Assert.assertEquals;

import com.objectspace.jgl.Array;

import java.util.List;

import org.junit.After;
import org.junit.Test;

public class StateEventObserverPathFilterTest {

    static {
        // read once, when StateEventObserver loads: this class runs in a JVM of its own
        System.setProperty("tep.state.event.path.filter", "True");
    }

    @After
    public void logOff() {
        UserManager.setCurrentUser(null);
    }

    private static MutablePBased view(String viewId, String topologyRoot) {
        MutablePBased view = new MutablePBased();
        view.setProperty("-1020", viewId);
        view.setProperty("-5004", topologyRoot);
        return view;
    }

    private static int eventId(String navigatorId, MappedEvent event) {
        MutablePBased definition = new MutablePBased();
        definition.setProperty("-5001", navigatorId);
        StateEventObserver observer = new StateEventObserver(received -> { });
        observer.initialize(definition);
        return observer.calculateEventId(event);
    }

    @Test
    public void eventIdStopsAtTheTopologyRootOfTheMatchingView() {
        Array views = new Array();
        views.add(view("NAV0", "20"));
        views.add(view("NAV1", "30"));
        UserManager.setCurrentUser(new User(List.of("KFW/EVENT/*/VIEW"), List.of(), views));
        PBasedTable table = table("*", "", row("10", 1, 1, 1), row("20", 1, 1, 1), row("30", 1, 1, 1), row("40", 1, 1, 1));
        MappedEvent event = (MappedEvent) table.getProperty("-1025");
        int situationId = new EventObserver().calculateEventId(event);
        // NAV1's root is 30, so the sum stops there: 10 + 20 + 30 = 60. NAV9 matches no view, so
        // all four rows add up: 10 + 20 + 30 + 40 = 100.
        assertEquals(situationId + 60, eventId("NAV1", event));
        assertEquals(situationId + 100, eventId("NAV9", event));
    }
}
