package app.forum3;

/**
 * Each field names a string resource: VelvetiaApp.buildStringResources() maps the names to their
 * texts, and errors.ErrorMapper looks up the text of an error code under "MSG_" + the code.
 */
public final class UtilityHolder {
    static String MSG_10241001;
    static String MSG_10251001;
    static String MSG_10261001;
    static String MSG_11011001;

    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private UtilityHolder() {
    }
}
