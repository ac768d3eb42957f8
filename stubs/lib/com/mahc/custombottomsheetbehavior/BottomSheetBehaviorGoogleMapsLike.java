// Stand-in for com.mahc.custombottomsheetbehavior.BottomSheetBehaviorGoogleMapsLike (CustomBottomSheetBehavior): the library is not served to this build.
package com.mahc.custombottomsheetbehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet for a CoordinatorLayout child (set with app:layout_behavior). It opens at the
 * anchor point (about half the parent's height); setState moves it at once, by translationY, to
 * the top of its place (expanded), the anchor point, or below the parent's bottom (collapsed,
 * hidden), and tells the callbacks. There is no dragging here.
 */
public class BottomSheetBehaviorGoogleMapsLike<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_ANCHOR_POINT = 3;
    public static final int STATE_EXPANDED = 4;
    public static final int STATE_COLLAPSED = 5;
    public static final int STATE_HIDDEN = 6;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        /** slideOffset: 1 expanded, 0.5 anchor point, 0 collapsed, -1 hidden. */
        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private int state = STATE_ANCHOR_POINT;
    private View sheet;

    public BottomSheetBehaviorGoogleMapsLike() {
    }

    public BottomSheetBehaviorGoogleMapsLike(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehaviorGoogleMapsLike<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehaviorGoogleMapsLike)) {
            throw new IllegalArgumentException("The view does not have BottomSheetBehaviorGoogleMapsLike");
        }
        BottomSheetBehaviorGoogleMapsLike<V> sheetBehavior = (BottomSheetBehaviorGoogleMapsLike<V>) behavior;
        sheetBehavior.sheet = view;
        return sheetBehavior;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        sheet = child;
        moveSheet();
        return true;
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.add(callback);
    }

    public int getState() {
        return state;
    }

    /** STATE_ANCHOR_POINT, STATE_EXPANDED, STATE_COLLAPSED or STATE_HIDDEN. */
    public void setState(int newState) {
        if (newState < STATE_ANCHOR_POINT || newState > STATE_HIDDEN) {
            throw new IllegalArgumentException("Illegal state argument: " + newState);
        }
        if (newState == state) {
            moveSheet();
            return;
        }
        state = newState;
        moveSheet();
        if (sheet == null) {
            return;
        }
        float offset = slideOffset(newState);
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onSlide(sheet, offset);
        }
        for (BottomSheetCallback callback : new ArrayList<>(callbacks)) {
            callback.onStateChanged(sheet, newState);
        }
    }

    private static float slideOffset(int state) {
        switch (state) {
            case STATE_EXPANDED:
                return 1f;
            case STATE_ANCHOR_POINT:
                return 0.5f;
            case STATE_COLLAPSED:
                return 0f;
            default:
                return -1f;
        }
    }

    /** Puts the sheet's top where the state says, relative to where the parent laid it out. */
    private void moveSheet() {
        if (sheet == null || !(sheet.getParent() instanceof View)) {
            return;
        }
        int parentHeight = ((View) sheet.getParent()).getHeight();
        int laidOutTop = sheet.getTop();
        int targetTop;
        switch (state) {
            case STATE_EXPANDED:
                targetTop = laidOutTop;
                break;
            case STATE_ANCHOR_POINT:
                targetTop = Math.max(laidOutTop, parentHeight / 2);
                break;
            default:
                targetTop = parentHeight;
                break;
        }
        sheet.setTranslationY(targetTop - laidOutTop);
    }
}
