/*
 * Turns a finger-down and finger-up pair on one view into a call for an upward or downward swipe.
 * ACTION_DOWN stores the start point in downX and downY, and ACTION_UP measures from the most
 * recent stored down.
 */
package com.aldaria.orbcaliburswore;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the swipe areas. A move from finger down to finger up that is more vertical
 * than horizontal and at least SWIPE_DISTANCE_DP long calls onSwipeTop (upward) or onSwipeBottom
 * (downward); any other touch calls neither.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    private static final float SWIPE_DISTANCE_DP = 40;
    private float downX, downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            // Converts dp to pixels, e.g. 40 px at density 1 or 120 px at density 3.
            float minimum = SWIPE_DISTANCE_DP * v.getResources().getDisplayMetrics().density;
            if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) >= minimum) {
                if (dy < 0) {
                    onSwipeTop();
                } else {
                    onSwipeBottom();
                }
            }
        }
        // Consuming every event, the down included, keeps the later up event coming to this
        // listener.
        return true;
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
