package app.core.pipview.item.option;

import app.core.pipview.operation.Operation;

/**
 * A camera option (a flash mode, a self-timer length): a value shown as an icon.
 */
public class OptionItem extends Operation {
    protected String value;

    public OptionItem(String value) {
        // Uses the no-argument Operation constructor: id 0, name and thumbnail null.
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The value as a number, 0 when it is not one. */
    public int getIntValue() {
        // Non-numbers, null, decimals like "2.5" and values with spaces all give 0.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
