package candle.fw.model;

import candle.fw.FW_Globals;
import candle.fw.util.CNPGlobalAppContext;
import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;
import candle.kjr.util.Affinity;
import candle.kjr.util.StringUtility;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Pair;
import com.objectspace.jgl.Sequence;

import java.lang.reflect.Method;

/**
 * This class represents the TEPS StateEvent (e.g., Status) class
 * <p>
 * @see      EventHandler
 */
public class StateEventObserver extends EventObserver {

    private static final String IBMCopyright = FW_Globals.IBMCopyright;
    static public Class classUserManager = null;
    static public Method methodGetCurrentUser= null;

  /**
   * Class Constructor; Creates a new StateEventObserver instance.
   */
  public StateEventObserver() {
      Function fx = unit.entry(entryOf.Public,"StateEventObserver()");
      if (fx.isTracing(classOf.Detail)) {
          fx.print(new StringBuffer().append("Event ID UUID path filtering activated=").append(uuidFilter).toString());
      }
      fx.exit();
  }

  /**
   * Class Constructor; Creates a new StateEventObserver instance.
   * @param    handler   Handler that will be receiving forwarded events.
   */
  public StateEventObserver(EventHandler handler) {
    // Delegating with batching set to true means events from this constructor require
    // acknowledgment by the handler.
    this(handler, true);
    Function fx = unit.entry(entryOf.Public,"StateEventObserver(EventHandler)");
    if (fx.isTracing(classOf.Detail)) {
       fx.print(new StringBuffer().append("Event ID UUID path filtering activated=").append(uuidFilter).toString());
    }
    fx.exit();
  }

  /**
   * Class Constructor; Creates a new StateEventObserver instance.
   * @param    handler   Handler that will be receiving forwarded events.
   * @param    batching  If true, events need to be acknowledged by the receiving handler.
   */
  public StateEventObserver(EventHandler handler, boolean batching) {
    super(handler,batching);
    Function fx = unit.entry(entryOf.Public,"StateEventObserver(EventHandler,boolean)");
    if (fx.isTracing(classOf.Detail)) {
       fx.print(new StringBuffer().append("Event ID UUID path filtering activated=").append(uuidFilter).toString());
    }
    fx.exit();
  }

    /**
     * Overriden to use state event mapping.
     * @param    table VisibroPBased table object.
     * @return   Current object being initialized.
     */
    public Object initialize(MutablePBased table) {
        Function fx = unit.entry(entryOf.Public, "initialize(MutablePBased)");

        // check if the current user is allowed to see state events on display
        User user = getCurrentUser();
        // The permission check comes before super.initialize, so an unauthorized user never gets
        // the table initialized. When no user can be determined, the check is skipped.
        if ( user != null && !user.isPermitted("KFW/EVENT/*/VIEW") ) {
            throw new SecurityException("User not authorized for Status Display / View");
        }

        // do the superclass initialize first
        super.initialize(table);

        // if configured to have the filter turned on and if the currentuser is not null
        // then setup the filtering for the state event observer
        if ( uuidFilter == true && user != null ) {

            // get the navigator ID from the definition
            String obsNavid = (String) this.getObserverDef().getProperty("-5001");
            if (fx.isTracing(classOf.Detail)) {
                fx.print(new StringBuffer().append("State Event Observer Definition navigator ID=").append(obsNavid).toString());
            }

            // get the views assigned to this user
            Array userViews = user.getAssignedUserViews();

            // Log to the debug trails which views are assigned to this userid
            if (fx.isTracing(classOf.Detail) && userViews != null) {
                for (int lp=0;lp<userViews.size();lp++) {
                    PBased viewObj = (PBased) userViews.at(lp);
                    fx.print(new StringBuffer().append("Current User defined view:").append(viewObj).toString());
                }
            }

            // if there is a list find the one that matches the navigator id
            if (userViews != null && userViews.size() > 0) {

                for (int lp=0;lp<userViews.size();lp++) {
                    PBased viewObj = (PBased) userViews.at(lp);

                    String userviewid = (String) viewObj.getProperty("-1020");
                    // Only the first view whose ID matches the navigator ID sets topologyRoot. If
                    // nothing matches, the previous value is kept.
                    if ( userviewid != null &&
                         obsNavid != null &&
                         userviewid.equals(obsNavid) ) {

                         // match on navigator ID !
                         topologyRoot = (String) viewObj.getProperty("-5004");
                         if (fx.isTracing(classOf.Detail)) {
                             fx.print(new StringBuffer().append("ObserverDef navigator ID topology root set to: ").append(topologyRoot).toString());
                         }
                         break;
                    }
                }
            }

        }

        return fx.exitFunction(this);
    }

    /**
     * This method will set the filtering object id
     * @param              new objectid filtering value
     */
    public void setDispatchScopingFilterId(String objectid) {

        Function fx = unit.entry(entryOf.Public, "setDispatchScopingFilterId(String)");


        // If we are given a null or empty id, then we want to reset the dispatch scoping filter
        // else set the filter to the parameter value.
        if(objectid == null || objectid.length() == 0) {
            resetDispatchScopingFilterId();
        } else {
            dispatchScopingFilterId = objectid;
        }

        // Did we change the value of the dispatch event filter ? If so, trace it.
        if (fx.isTracing(classOf.Detail) && dispatchScopingFilterId != null) {
            fx.print(new StringBuffer().append("State event dispatch scoping filter set to object id: ").append(dispatchScopingFilterId).toString());
        }

        // return to caller
        fx.exit();
    }


    /**
     * Resets the operation of the dispatch scoping filtration.
     * Basically this sets the filter to null
     */

    public void resetDispatchScopingFilterId() {
        Function fx = unit.entry(entryOf.Public, "resetDispatchScopingFilterId()");
        dispatchScopingFilterId = null;
        // Trace;
        if (fx.isTracing(classOf.Detail)) {
            fx.print("State event dispatch scoping filter has been reset");
        }

        fx.exit();
    }


    /**
     * This function allows a filtering of events during dispatching based on the objects severity
     * This function sets the value to filter with. The filter uses the object's severity if that severity
     * is greater than the dispatch severity filter. Otherwise, the event severity is used. If either
     * or both the object and event severities are greater than our defined severity filter, we discard
     * the event.
     * @param               the severity limit to filter against
     * @return nothing
     */

    public void setDispatchSeverityFilter(int severityLimit) {
        Function fx = unit.entry(entryOf.Public, "setDispatchSeverityFilter(int)");

        // Any negative limit means no severity filtering. -1 is the sentinel value that
        // dispatchEvents tests for.
        if(severityLimit < 0) {
          resetDispatchSeverityFilter();
        } else {
          dispatchSeverityFilter = severityLimit;
        }

        // Trace;
        if (fx.isTracing(classOf.Detail) && dispatchSeverityFilter > -1) {
            fx.print(new StringBuffer().append("State event dispatch severity limit has been set to: ").append(dispatchSeverityFilter).toString());
        }

        fx.exit();
    }

    /**
     * This method resets the dispatch severity filter to no filtering.
     * @return    void
     */

    public void resetDispatchSeverityFilter() {
        Function fx = unit.entry(entryOf.Public, "resetDispatchSeverityFilter()");

        dispatchSeverityFilter = -1;

        // Trace;
        if (fx.isTracing(classOf.Detail)) {
            fx.print("State event dispatch severity filter has been reset");
        }

        fx.exit();
    }

    /**
     * Returns true if the object will be processing the specified table.
     * @param    table VisibroPBased table object.
     * @return   true if the table will be processed.
     */
    public boolean willProcess(PBasedTable table) {
        Function fx = unit.entry(entryOf.Private,"willProcess(PBasedTable)");

        // assume failure
        boolean willProcess = false;

        MappedEvent mappedEvent = (MappedEvent)table.getProperty("-1025");
        // Only tables that carry a MappedEvent of type STATEEVENT are accepted. A null type would
        // throw here.
        if (mappedEvent != null && mappedEvent.type.equals("STATEEVENT")) {
            willProcess = true;
        }

        return (boolean) fx.exitFunction(willProcess);
    }

    /**
     * Analyses the specified StateEvent table and dispatches individual StateEvent to the event handler.
     * @param    table   VisibroPBased table containing a result set from SituationAlert.
     */
    public void dispatchEvents(PBasedTable table) {
        Function fx = unit.entry(entryOf.Private,"dispatchEvents(PBasedTable)");

        if (willProcess(table) == false) {
          if (fx.isTracing(classOf.Detail)) {
            fx.print("Error: Received event has no corresponding event information or is of wrong type; event being ignored");
            fx.print(new StringBuffer().append("Error: Received event: ").append(table.toString()).toString());
          }
          fx.exit();
          return;
        }



        // Get mapping and display column indices.
        MappedEvent event = (MappedEvent)table.getProperty("-1025");
        PBasedTable data = event.mapDataToTable();
        PBasedTable display = event.mapExtraToTable();


        // Get additional input parameters
        if (fx.isTracing(classOf.Detail)) {
          fx.print("Mapped Event being processed: ");
          fx.print(event.toString());
        }


        // Iterate trough the list of rows in the event data.
        int firstOperation = 0;
        Integer firstSeverity = new Integer(-1);
        String firstState = "";
        int firstAcknowledged = 0;
        int seqNo = 0;

        // mask initialization
        boolean UNACK_CLRD=false;
        boolean ACKED_CLRD=false;
        boolean SITL_CLRD=false;

        for (int index=0; index<table.size(); index++) {
            Sequence row = table.getRow(index);
            boolean bypassed = false;

            // apply the dispatch filter to the state event
            if ( this.dispatchScopingFilterId != null &&
                 this.dispatchScopingFilterId.equals(row.at(StateEventMap.OBJECTID)) ) {
                 // A scoping filter match ends the whole dispatch, not just this row, so no
                 // further rows are forwarded and the summary EVENT state event is never sent
                 // either.
                 if ( fx.isTracing(classOf.Detail) ) {
                     fx.print(new StringBuffer().append("State event sequence iteration terminated due to ")
                                                       .append("scoping filter match: ")
                                                       .append(this.dispatchScopingFilterId).toString());
                 }
                 fx.exit();
                 return;
            } else if ( this.dispatchSeverityFilter > -1 ) {
                // Since severity is on event, determine if we should use the severity of the situation or event
                // compared to the severity filter to determine if we should discard or process the event.
                // If the severity of the situation or event is greater than the severity filter, we discard
                // the event.
                int obSev = ((Number)row.at(StateEventMap.OBJECT_SEVERITY)).intValue();
                // A row is skipped only when both the object severity and the event severity
                // exceed the filter. If only the object severity is above the limit, the row's
                // object severity is overwritten with the event severity, so the forwarded
                // objectSeverity never exceeds the filter. For example, with filter 5, object 7
                // and event 3, the row is kept with an object severity of 3; with object 7 and
                // event 6, it is dropped.
                if (obSev > this.dispatchSeverityFilter) {
                    int evSev = ((Number)row.at(StateEventMap.SEVERITY)).intValue();
                    if (evSev > this.dispatchSeverityFilter) {
                        // Trace;
                        if (fx.isTracing(classOf.Detail)) {
                            fx.print("State event bypassed due to object severity or event severity being > than severity filter");
                            fx.print(new StringBuffer().append("Object severity <").append(obSev).
                                                       append(">, event severity <")
                                                       .append(evSev).append(">, filter severity <")
                                                       .append(this.dispatchSeverityFilter).append(">").toString());
                        }
                        bypassed = true;
                    } else {
                        row.put(StateEventMap.OBJECT_SEVERITY,row.at(StateEventMap.SEVERITY));
                    }
                }
            }
            // Only row 0 is inspected for an embedded MappedEvent and for the affinity and
            // DELTASTAT columns; the masks it sets then apply to every later row of the table,
            // because they are declared before the loop but only set while index is 0.
            if (index == 0 && row instanceof PBasedSequence) {
                PBasedSequence row0 = (PBasedSequence) row;

                MappedEvent sitEvent = (MappedEvent) row0.getProperty("-1025");
                if (sitEvent != null) {
                    // An event mapped on row 0 replaces the table-level event, and its data and
                    // display tables are remapped to match, so the affinity check, the masks and
                    // the summary ID all use it.
                    event = sitEvent;
                    data = event.mapDataToTable();
                    display = event.mapExtraToTable();
                }

                // apply the permission/security for the symptom/statevent
                if (display != null) {
                  // check affinity against user
                  {
                    Pair desc = display.locateColumn("ISITSTSH.AFFINITY");
                    if ( desc != null ) {
                        String affinityStr = (String) display.getCell(0,((Number) desc.second).intValue());
                        Affinity af = null ;
                        try {
                          af = new Affinity(affinityStr);
                        } catch (Exception exc) {
                          if ( fx.isTracing(classOf.Error) ) {
                            fx.print(new StringBuffer().append("Error creating affinity object for: ").append(affinityStr).toString());
                          }
                        }
                        User user = getCurrentUser();
                        // The user is rejected only when a user exists, the application is not
                        // allowed, and the affinity parsed successfully and differs from the
                        // global affinity's systems. A parse failure leaves af null, so the event
                        // is let through. A rejection returns before the summary event is
                        // forwarded.
                        if ( user != null &&
                             user.isApplicationAllowed(affinityStr) == false &&
                             af != null && ! af.systems().equals(Affinity.globalAffinity().systems()) ) {
                          if ( fx.isTracing(classOf.Detail) ) {
                            fx.print(new StringBuffer().append("Event with ").append(affinityStr)
                                                              .append(" affinity is not allowed to be seen by this userId").toString());
                          }
                          fx.exit();
                          return;
                        }
                    }
                  }
                  // locate the delta stat column which contains F, E or D; then
                  // we need to make sure to mask to overall state and pattern state to that
                  // value so the client side processing happens based on the cell value exception.
                  Pair desc = display.locateColumn("ISITSTSH.DELTASTAT");
                  if ( desc != null ) {
                      // userArea keeps the raw DELTASTAT cell. F, E and D set the
                      // unacknowledged-cleared, acknowledged-cleared and situation-cleared masks;
                      // any other value, or a non-String cell, leaves all three false.
                      event.userArea = display.getCell(0,((Number) desc.second).intValue());
                      if ( event.userArea instanceof String ) {
                          UNACK_CLRD = ((String)event.userArea).equalsIgnoreCase("F");
                          ACKED_CLRD = ((String)event.userArea).equalsIgnoreCase("E");
                          SITL_CLRD  = ((String)event.userArea).equalsIgnoreCase("D");
                      }
                  }
                } // end if display was not null

                // no need to process any further if we already got the mappedEvent
                display = null;
            }
            // A row above the severity filter is dropped here, so that a dropped row 0 still runs
            // the affinity check and sets the masks for the later rows.
            if (bypassed) {
                continue;
            }

            int ordinalStatus = ((Number)row.at(StateEventMap.ACTION)).intValue();
            // A situation-cleared row is forced to operation 3 even when the ACTION column held 0,
            // so it is never dropped by the zero-operation check below.
            if ( SITL_CLRD ) {
              ordinalStatus = 3;
            }
            // An operation of 0 means the row is skipped silently and is not traced.
            if (ordinalStatus != 0) {
                String objectId = (String) row.at(StateEventMap.OBJECTID);
                String objectType = (String) row.at(StateEventMap.OBJECTTYPE);
                // A null object ID or object type would throw here; only empty strings are routed
                // to the trace branch.
                if (objectId.length() > 0 && objectType.length() > 0) {
                    StateEvent stateEvent = new StateEvent();

                    // Initialize the state event with theGUI-specific information.
                    stateEvent.objectSeqno = seqNo++;
                    stateEvent.objectId     = objectId;
                    stateEvent.objectType   = objectType;
                    stateEvent.objectName   = (String)row.at(StateEventMap.OBJECTNAME);
                    stateEvent.stateName    = (String)row.at(StateEventMap.STATENAME);
                    stateEvent.severity     = new Integer(((Number)row.at(StateEventMap.SEVERITY)).intValue());
                    stateEvent.operation    = ordinalStatus;
                    stateEvent.acknowledged =  ((Number)row.at(StateEventMap.ACKNOWLEDGED)).intValue();

                    // mask ack value based on setting above
                    if ( UNACK_CLRD ) {
                        stateEvent.acknowledged=2;
                    } else if ( ACKED_CLRD ) {
                        stateEvent.acknowledged=3;
                    }

                    // get the state acknowledged value
                    stateEvent.stateAcknowledged   = ((Number)row.at(StateEventMap.STATE_ACKNOWLEDGED)).intValue();

                    // mask the ack value based on the setting above
                    if ( UNACK_CLRD ) {
                        stateEvent.stateAcknowledged=2;
                    } else if ( ACKED_CLRD ) {
                        stateEvent.stateAcknowledged=3;
                    }

                    // get the object severity
                    stateEvent.objectSeverity   = new Integer(((Number)row.at(StateEventMap.OBJECT_SEVERITY)).intValue());

                    stateEvent.eventInfo = event;

                    // The summary values come only from row 0. If row 0 was filtered out or
                    // skipped, the summary keeps the defaults: severity -1, an empty state name,
                    // operation 0 and acknowledged 0.
                    if (index == 0) {
                        firstSeverity = stateEvent.severity;
                        firstState    = stateEvent.stateName;
                        firstOperation = ordinalStatus;
                        firstAcknowledged = stateEvent.acknowledged;
                    }

                    // Forward the event to the handler for more processing.
                    forwardEvent(stateEvent);
                } else {
                    if (fx.isTracing(classOf.Detail)) {
                      fx.print("State Event received has no Object Id and/or Object Type; event being ignored: ");
                      fx.print(new StringBuffer().append("--> Object Id    = ").append(row.at(StateEventMap.OBJECTID)).toString());
                      fx.print(new StringBuffer().append("--> Object Type  = ").append(row.at(StateEventMap.OBJECTTYPE)).toString());
                      fx.print(new StringBuffer().append("--> Object Name  = ").append(row.at(StateEventMap.OBJECTNAME)).toString());
                      fx.print(new StringBuffer().append("--> State Name   = ").append(row.at(StateEventMap.STATENAME)).toString());
                      fx.print(new StringBuffer().append("--> Severity     = ").append(row.at(StateEventMap.SEVERITY)).toString());
                      fx.print(new StringBuffer().append("--> Operation    = ").append(row.at(StateEventMap.ACTION)).toString());
                      fx.print(new StringBuffer().append("--> Acknowledged = ").append(row.at(StateEventMap.ACKNOWLEDGED)).toString());
                      fx.print(new StringBuffer().append("--> State Ack    = ").append(row.at(StateEventMap.STATE_ACKNOWLEDGED)).toString());
                      fx.print(new StringBuffer().append("--> Object State = ").append(row.at(StateEventMap.OBJECT_SEVERITY)).toString());
                    }

                }
            }

        }

      // Broadcast the event itself as a state event object.
        StateEvent stateEvent = new StateEvent();
        StringBuffer objectId = new StringBuffer();
        // get the container name for the state event
        String CONTAINER_NAME=null;
        if ( data != null && data.getRowCount() > 0 ) {
            // The object ID of the mapped data's first row is used as the container name. When
            // there is no data, the literal text "null" goes into the ID.
            CONTAINER_NAME = (String) data.getCell(0,StateEventMap.OBJECTID);
        }

        // The summary ID is id@sourceId@container, plus @uuid and @text when they are present. For
        // example, id S1, source N1, container C1 and no uuid or text give "S1@N1@C1".
        objectId.append(event.id).append('@').append(event.sourceId).append('@').append(CONTAINER_NAME);

        if ( event.uuid != null ) {
          objectId.append('@').append(event.uuid);
        }

        if ( event.text != null && event.text.length() > 0 ) {
          objectId.append('@').append(event.text);
        }


        stateEvent.objectId       = objectId.toString();
        stateEvent.objectType     = "EVENT";
        stateEvent.objectName     = event.id;
        stateEvent.objectSeqno    = seqNo++;
        stateEvent.stateName      = firstState;
        stateEvent.objectSeverity = firstSeverity;
        stateEvent.severity       = firstSeverity;
        stateEvent.operation      = firstOperation;
        stateEvent.acknowledged   = firstAcknowledged;
        // stateAcknowledged deliberately reuses the acknowledged value of row 0, not that row's
        // STATE_ACKNOWLEDGED column.
        stateEvent.stateAcknowledged = firstAcknowledged;

        stateEvent.eventInfo      = event;

        if (fx.isTracing(classOf.Detail)) {
            fx.print(new StringBuffer().append("Event ID: ").append(objectId.toString())
                     .append(" HashCode: ").append(stateEvent.hashCode()).toString());
        }

        forwardEvent(stateEvent);

        fx.exit();
    }

    private void forwardEvent (StateEvent stateEvent) {
        Function fx = unit.entry(entryOf.Private,"forwardEvent(StateEvent)");

        // Handler exceptions are caught and traced so that one failing event does not stop the
        // remaining rows or the summary event from being dispatched.
        try {
            if (eventHandler != null) {
                eventHandler.processEvent(stateEvent);
            }
        } catch (Exception ex) {
            if (fx.isTracing(classOf.Error)) {
              fx.print("EXCEPTION: Error occurred while processing state event in handler");
              fx.print(new StringBuffer().append("EXCEPTION: ").append(ex.toString()).toString());
              fx.print("EXCEPTION: State event being processed: ");
              fx.print(new StringBuffer().append("           --> Object Id    = ").append(stateEvent.objectId).toString());
              fx.print(new StringBuffer().append("           --> Object Type  = ").append(stateEvent.objectType).toString());
              fx.print(new StringBuffer().append("           --> Object Name  = ").append(stateEvent.objectName).toString());
              fx.print(new StringBuffer().append("           --> State Name   = ").append(stateEvent.stateName).toString());
              fx.print(new StringBuffer().append("           --> Severity     = ").append(stateEvent.severity).toString());
              fx.print(new StringBuffer().append("           --> Operation    = ").append(stateEvent.operation).toString());
              fx.print(new StringBuffer().append("           --> Acknowledged = ").append(stateEvent.acknowledged).toString());
              fx.print(new StringBuffer().append("           --> State Ack    = ").append(stateEvent.stateAcknowledged).toString());
              fx.print(new StringBuffer().append("           --> Event info   = ").append(stateEvent.eventInfo).toString());
            }
        }
        fx.exit();
    }

    private User getCurrentUser() {
        Function fx = unit.entry(entryOf.Private,"getCurrentUser()");

        User user = null;
        if ( methodGetCurrentUser != null ) {
            try {
                // The method is invoked as a static with no arguments. Any failure becomes a
                // SecurityException, so callers fail closed rather than running with no user. A
                // null result, however, means the user checks are skipped.
                user = (User) methodGetCurrentUser.invoke(null,(Object[])null);
            } catch (Exception exc) {
                if ( fx.isTracing(classOf.Error) ) {
                    fx.print(exc,true);
                }
                throw new SecurityException("User authority could not be determined");
            }
        }
        return (User) fx.exitFunction(user);
    }
    /**
     * Defines the TEPS GUI allocations for the StateEvent object.
     */
    public static interface StateEventMap {
        final static int STATENAME     = 0;
        final static int SEVERITY      = 1;
        final static int OBJECTID      = 2;
        final static int OBJECTTYPE    = 3;
        final static int OBJECTNAME    = 4;
        final static int ACTION        = 5;
        final static int ACKNOWLEDGED  = 6;
        final static int STATE_ACKNOWLEDGED  = 7;
        final static int OBJECT_SEVERITY     = 8;
        final static int OBJECTUUID     = 9;
    }

    /**
     * This method overrides the superclass to set the hashcode for the situation to include the row key.
     * @param           MappedEvent - event being sent
     * @return           The hashcode for the event in context is returned
     */
    protected int calculateEventId(MappedEvent mapevent) {
        Function fx = unit.entry(entryOf.Public,"calculateEventId(MappedEvent)");
        int hashcode = super.calculateEventId(mapevent);
        PBasedTable tbl = mapevent.mapDataToTable();
        if (tbl != null) {

            // With path filtering on, object IDs are summed from the first row up to and including
            // the one equal to topologyRoot, so events scoped to different view roots get
            // different IDs. A null cell ID here would throw on equals; a null topologyRoot never
            // matches, so all rows are summed.
            if ( uuidFilter == true ) {
                int rows = tbl.getRowCount();
                // lastId holds the most recent object ID so it can be compared with topologyRoot
                // after it has been added to the sum.
                String lastId = null;
                if ( rows > 0 ) {
                    for (int rix=0;rix<rows;rix++) {
                        lastId = (String) tbl.getCell(rix,StateEventMap.OBJECTID);
                        // Integer addition can overflow and wrap around. That is acceptable
                        // because the value is used only as an identifier.
                        hashcode = hashcode + StringUtility.stringToInteger(lastId);
                        if ( fx.isTracing(classOf.Detail) ) {
                            fx.print(new StringBuffer().append("calculate event ID for state event object ID=").append(lastId).toString());
                            fx.print(new StringBuffer().append("current Topology root=").append(topologyRoot).toString());
                            fx.print(new StringBuffer().append("event uid=").append(hashcode).toString());
                        }
                        // stop summing once the topology root of the user's view is reached
                        if ( lastId.equals(topologyRoot) ) {
                            break;
                        }
                    }
                }
            } else {
                int rows = tbl.getRowCount();
                if ( rows > 0 ) {
                    String objectId ="";
                    for (int rix=0;rix<rows;rix++) {
                        objectId = (String) tbl.getCell(rix,StateEventMap.OBJECTID);
                        hashcode = hashcode + StringUtility.stringToInteger(objectId);
                    }
                }
            }
        }
        fx.exitFunction(hashcode);
        return hashcode;
    }

    private   Object  dispatchScopingFilterId = null;
    private   int     dispatchSeverityFilter = -1;
    private   String  topologyRoot = null;
    /**
     * Both values are read once when the class loads, so a later change to the property has no
     * effect on existing or new observers.
     */
    private   static  String  filterPath = CNPGlobalAppContext.getProperty("tep.state.event.path.filter");
    private   static  boolean uuidFilter = false;

    static Unit unit = null;
    static {
      unit = new Unit("StateEventObserver","candle.fw.model","1.12.1.2");
      try {
          // The user manager is looked up reflectively. If it is absent, methodGetCurrentUser
          // stays null, getCurrentUser returns null, and every user permission check is bypassed.
          classUserManager = Class.forName("candle.fw.model.UserManager");
          methodGetCurrentUser = classUserManager.getMethod("getCurrentUser",(Class[])null);
      } catch (Exception exc) {
          // no user manager available; user checks are skipped
      }
      // Only the case-insensitive value "true" turns path filtering on; any other value, or an
      // absent property, leaves it off.
      if ( filterPath != null && filterPath.equalsIgnoreCase("true") ) {
          uuidFilter = true;
      }
    }
}
