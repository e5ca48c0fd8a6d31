package candle.fw;

/**
 * Constants shared by the classes of the framework.
 */
public class FW_Globals {

    /** The copyright notice that each framework class keeps in a field of its own. */
    public static final String IBMCopyright = "(C) Copyright the authors of the framework. All rights reserved.";
}
