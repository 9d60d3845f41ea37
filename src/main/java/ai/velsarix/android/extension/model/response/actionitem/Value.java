/*
 * Wraps a single Value__1 instance, stored and returned unchanged and null until set.
 */
package ai.velsarix.android.extension.model.response.actionitem;

public class Value {

    private Value__1 value;

    public Value__1 getValue() {
        return value;
    }

    public void setValue(Value__1 value) {
        this.value = value;
    }

}
