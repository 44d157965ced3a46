/*
 * Immutable value holder for one check-screen button; every field is fixed at construction and
 * exposed only through getters.
 */
package button;

/**
 * A button shown under an item on the check screen: its text, the action it starts and its type.
 */
public class CheckButton {
    private final String text;
    private final String action;
    /**
     * The shown code gives no meaning to the values of type.
     */
    private final int type;

    public CheckButton(String text, String action, int type) {
        this.text = text;
        this.action = action;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public String getAction() {
        return action;
    }

    public int getType() {
        return type;
    }
}
