/*
 * A TextView that always draws its text in the light weight of the system sans-serif family.
 */
package com.elvelia.elvelia.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the light weight of the system sans-serif font (gift prices in list_coins).
 */
public class TextLight extends AppCompatTextView {

    public TextLight(Context context) {
        super(context);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    /**
     * XML inflation uses this constructor, and setTypeface runs after super, so the light face
     * replaces any typeface the layout attributes set.
     */
    public TextLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }
}
