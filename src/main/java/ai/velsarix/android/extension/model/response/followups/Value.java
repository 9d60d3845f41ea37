/*
 * Holds one Value__1 field, stored and returned unchanged and null until set.
 */
package ai.velsarix.android.extension.model.response.followups;

public class Value {

    private Value__1 value;

    public Value__1 getValue() {
        return value;
    }

    public void setValue(Value__1 value) {
        this.value = value;
    }

}
