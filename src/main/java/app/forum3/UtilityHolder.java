package app.forum3;

public final class UtilityHolder {
    /**
     * The private constructor keeps the class from being instantiated outside itself.
     */
    private UtilityHolder() {
    }
}
