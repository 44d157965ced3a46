/*
 * Immutable: a single final action string set at construction, with no payload beyond it.
 */
package k2;

/**
 * An action posted on the default EventBus between screens, for example "refresh_data" (a result
 * was stored, the history reloads) or "hide_assessment_view" (the questionnaire was answered or
 * dismissed).
 */
public class MessageEvent {
    private final String action;

    public MessageEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
