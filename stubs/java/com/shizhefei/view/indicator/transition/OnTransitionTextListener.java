// Replacement of com.shizhefei.view.indicator.transition.OnTransitionTextListener: colours and sizes the tab TextViews
// by whether they are selected.
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int selectColor, unSelectColor;
    private float selectSize, unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    /** Sizes in sp. */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    /**
     * Switches on selection only; the library blends colours mid-swipe.
     */
    public void onTransition(View tab, boolean selected) {
        TextView t = (TextView) tab;
        t.setTextColor(selected ? selectColor : unSelectColor);
        if (selectSize > 0) t.setTextSize(selected ? selectSize : unSelectSize);
    }
}
