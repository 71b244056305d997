/*
 * A text view that cycles through a list of strings. setContent(String...) stores the list without
 * changing the shown text, and setContentIndex displays one entry. switchContent advances to the
 * next entry, wrapping to the first, and then runs an optional callback.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SwitchTextView extends AppCompatTextView {
    String[] contents;
    int contentIndex = 0;

    public SwitchTextView(Context context) {
        super(context);
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getContent() {
        // Needs a list to have been stored; with none the array access throws.
        return contents[getContentIndex()];
    }

    public int getContentIndex() {
        return contentIndex;
    }

    public String[] getContents() {
        return contents;
    }

    public void setContent(String ... contents) {
        this.contents = contents;
    }

    /**
     * With no list the text is shown as given. Otherwise the matching entry is selected, a
     * duplicate match leaves the last one selected, and no match leaves the text unchanged.
     */
    public void setContent(String content) {
        if (contents == null || contents.length == 0) {
            setText(content);
            return;
        }
        for (int i = 0; i < contents.length; i++) {
            if (content.equals(contents[i])) {
                setContentIndex(i);
            }
        }
    }

    public void setContentIndex(int contentIndex) {
        this.contentIndex = contentIndex;
        setText(contents[contentIndex]);
    }

    public void switchContent(Runnable runnable) {
        if (contents != null && contents.length > 0) {
            // With three entries, index 2 wraps to 0.
            setContentIndex((contentIndex + 1) % contents.length);
        }

        if (runnable != null) {
            runnable.run();
        }
    }
}
