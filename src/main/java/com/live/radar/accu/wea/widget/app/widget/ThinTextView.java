/*
 * A text view given a thin typeface through App.setThinTypeface.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.live.radar.accu.wea.widget.app.App;

/**
 * Every constructor runs App.setThinTypeface, so inflated and code-built instances match.
 */
public class ThinTextView extends AppCompatTextView {
    public ThinTextView(Context context) {
        super(context);
        init();
    }

    public ThinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the superclass constructor has read the XML attributes, so whatever
     * App.setThinTypeface applies comes after them.
     */
    void init() {
        App.setThinTypeface(this);
    }

}
