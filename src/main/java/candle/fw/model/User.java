package candle.fw.model;

import com.objectspace.jgl.Array;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A user of the console: what the user is permitted, the views assigned to the user, and the
 * applications (affinities) whose events the user may see.
 */
public class User {

    private final Set<String> permissions;
    private final Set<String> applications;
    private final Array userViews;

    /**
     * @param    permissions    the permissions granted, such as the one to view events.
     * @param    applications   the affinities whose events the user may see.
     * @param    userViews      the user's views (PBased), or null.
     */
    public User(Collection<String> permissions, Collection<String> applications, Array userViews) {
        // Copies the collections, so later changes by the caller do not reach the user. A null
        // collection throws NullPointerException.
        this.permissions = new HashSet<>(permissions);
        this.applications = new HashSet<>(applications);
        // Not copied, so views added later are seen. May be null.
        this.userViews = userViews;
    }

    /** Returns true if the user holds the given permission. */
    public boolean isPermitted(String permission) {
        return permissions.contains(permission);
    }

    public Array getAssignedUserViews() {
        return userViews;
    }

    /** Returns true if the user may see events of the given affinity. */
    public boolean isApplicationAllowed(String affinity) {
        // An exact match on the affinity text. "*" is false here unless it was granted; the tests
        // show the observer admitting global affinities on its own.
        return applications.contains(affinity);
    }
}
