package unnamed;

/**
 * State of a loading wheel.
 */
public enum LoadingState {
    LOADING,
    SUCCESS,
    FAILED
}
