/*
 * GridView that reorders items by dragging after a long press. A long press records the pressed
 * position and, unless already in edit state, asks the listener to enter edit mode. From then on
 * touch events are intercepted, and each move over another cell calls DragAdapter.exchange and
 * follows the item to its new position until the finger lifts. The adapter set on this grid must
 * be a DragAdapter.
 */
package com.mideza.www.client.utils.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 长按后拖动排序的GridView
 */
public class DragGrid extends GridView {
    /**
     * INVALID_POSITION means no drag is in progress.
     */
    private int dragPosition = INVALID_POSITION;
    private boolean isEditState;
    private OnChanageListener onChanageListener;

    public interface OnChanageListener {
        void isEdit(boolean isedit);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                if (!isEditState && onChanageListener != null) {
                    onChanageListener.isEdit(true);
                }
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener onChanageListener) {
        this.onChanageListener = onChanageListener;
    }

    /**
     * Only decides whether a long press asks the listener for edit mode again; it does not start
     * or stop drags.
     */
    public void setEditState(boolean editState) {
        isEditState = editState;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag, intercepting sends the whole touch stream here instead of to child views.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //拖到其他格子上时交换位置
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    ((DragAdapter) getAdapter()).exchange(dragPosition, position);
                    // Tracking the new position makes the next swap start where the item now sits:
                    // dragged from 1 over 3 it moves to 3, then over 2 it moves from 3 to 2.
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
        }
        // Every event is consumed during a drag, so the grid neither scrolls nor fires item clicks
        // meanwhile.
        return true;
    }
}
