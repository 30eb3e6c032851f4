/*
 * Ten camera device states, from released through opening, opened and configured.
 */
package unnamed;

public enum CameraDeviceState {

    RELEASED,
    RELEASING,
    INITIALIZED,
    PENDING_OPEN,
    CLOSING,
    REOPENING_QUIRK,
    REOPENING,
    OPENING,
    OPENED,
    CONFIGURED
}
