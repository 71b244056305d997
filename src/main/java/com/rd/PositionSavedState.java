/*
 * Carries a view's selected position, previously selected position and scroll state through
 * Android's save and restore of view state, wrapping the superclass state. The three values go
 * into and come out of a Parcel in one fixed order: selected, last selected, then scroll state.
 */
package com.rd;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class PositionSavedState extends View.BaseSavedState {

    /**
     * The framework uses this creator to rebuild saved states from a Parcel and to allocate arrays
     * of them.
     */
    public static final Creator<PositionSavedState> CREATOR = new Creator<PositionSavedState>() {
        @Override
        public PositionSavedState createFromParcel(Parcel in) {
            return new PositionSavedState(in);
        }

        @Override
        public PositionSavedState[] newArray(int size) {
            return new PositionSavedState[size];
        }
    };
    private int scrollState;
    private int selectedPosition;
    private int lastSelectedPosition;

    protected PositionSavedState(Parcelable superState) {
        super(superState);
    }

    private PositionSavedState(Parcel in) {
        super(in);

        // The read order must match writeToParcel exactly; swapping these lines would mix up the
        // three values.
        selectedPosition = in.readInt();
        lastSelectedPosition = in.readInt();
        scrollState = in.readInt();
    }

    public int getScrollState() {
        return scrollState;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setLastSelectedPosition(int lastSelectedPosition) {
        this.lastSelectedPosition = lastSelectedPosition;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(selectedPosition);
        dest.writeInt(lastSelectedPosition);
        dest.writeInt(scrollState);
    }
}
