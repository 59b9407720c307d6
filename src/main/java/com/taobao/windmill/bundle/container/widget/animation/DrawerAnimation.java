/*
 * Turns touches on a view into drawer-drag callbacks. A touch listener reports the finger lift
 * itself and hands every event to a GestureDetectorCompat, whose onDown and onScroll report the
 * press and the vertical drag to a caller-supplied DrawerAnimationListener.
 */
package com.taobao.windmill.bundle.container.widget.animation;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

public class DrawerAnimation {
    public static void registerGusture(View view,final DrawerAnimationListener drawerAnimationListener){
        // With a null view or listener nothing is registered, so no callback ever fires.
        if(view == null || drawerAnimationListener == null){
            return;
        }
        final GestureDetectorCompat detector = new GestureDetectorCompat(view.getContext(), new GestureDetector.OnGestureListener(){

            @Override
            public boolean onDown(MotionEvent e) {
                drawerAnimationListener.onTouchDown(e);
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Reports total vertical travel since the press, not the per-event distanceY: a
                // press at raw Y 100 now at 160 gives 60, and dragging above 100 gives a negative
                // value.
                drawerAnimationListener.onScroll(e1,e2,e2.getRawY() - e1.getRawY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {}

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });


        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // The lift is reported with its raw screen Y before the detector sees the same
                // event.
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    drawerAnimationListener.onTouchUp(ev.getRawY());
                }
                detector.onTouchEvent(ev);
                // Returning true consumes every event, so the whole gesture keeps arriving even
                // though onDown returns false, and the view's own click handling never runs.
                return true;
            }
        });
    }

    public interface DrawerAnimationListener{
        void onTouchDown(MotionEvent downEvent);
        void onScroll(MotionEvent downEvent,MotionEvent currentEvent,float detalY);
        void onTouchUp(float currentY);
    }
}
