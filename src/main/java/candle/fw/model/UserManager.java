package candle.fw.model;

/**
 * Knows the logged-on user. StateEventObserver finds getCurrentUser by reflection, under this name.
 */
public class UserManager {

    /**
     * One user for the whole JVM, which is why the tests set it back to null after each case.
     */
    private static User currentUser;

    /** Returns the logged-on user, or null when nobody has logged on. */
    public static User getCurrentUser() {
        return currentUser;
    }

    /** Sets the logged-on user, at logon; null at logoff. */
    public static void setCurrentUser(User user) {
        currentUser = user;
    }
}
