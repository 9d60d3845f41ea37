// Stand-in for the CustomGauge library (not served), written from this app's callers: a View that
// keeps its value (nothing is drawn).
package pl.pawelkleczkowski.customgauge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomGauge extends View {

    private int value;

    public CustomGauge(Context context) {
        super(context);
    }

    /**
     * Reads none of the gauge's XML attributes, unlike the library's constructor.
     */
    public CustomGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }
}
