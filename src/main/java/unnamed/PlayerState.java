package unnamed;

/**
 * States of the player.
 */
public enum PlayerState {

    /**
     * Declaration order fixes ordinal values, so reordering constants changes ordinal() and
     * compareTo results.
     */
    UNINITIALIZED,

    INITIALIZED,

    GET_SURFACE,

    OPENING,

    OPENED,

    CLOSED,

    RELEASING,

    RELEASED
}
