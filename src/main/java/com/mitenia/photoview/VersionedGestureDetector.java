/*
 * Turns raw touch events into drag, fling and scale callbacks on an OnGestureListener, picking one
 * of three nested detectors by the running SDK level. newInstance builds the detector and only
 * then sets its listener, after which callers route each MotionEvent through onTouchEvent. The
 * base detector follows one pointer for drags and flings. The middle level changes which pointer's
 * coordinates are read and hands tracking to another pointer when the active one lifts. The top
 * level also feeds every event to a ScaleGestureDetector before the drag logic runs, and isScaling
 * reports whether a pinch is underway.
 */
package com.mitenia.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector {

    static final String LOG_TAG = "VersionedGestureDetector";

    /**
     * Receives the callbacks; newInstance assigns it only after the detector's constructor
     * returns, so constructors must not use it.
     */
    OnGestureListener listener ; 

    /**
     * SDK levels below ECLAIR get the single-pointer detector, levels below FROYO the
     * multi-pointer one, and all later levels add pinch scaling on top.
     */
    public static VersionedGestureDetector newInstance(Context context, OnGestureListener listener) {

        VersionedGestureDetector detector ;
        final int                sdkVersion = Build.VERSION.SDK_INT ;

        if (sdkVersion < Build.VERSION_CODES.ECLAIR) /* cupcake */
        {
            detector = new CupcakeGestureDetector(context);
        }
        else if (sdkVersion < Build.VERSION_CODES.FROYO) /* eclair */
        {
            detector = new EclairGestureDetector(context);
        }
        else /* froyo or after */
        {
            detector = new FroyoGestureDetector(context);
        }
        detector.listener = listener ; 
        return detector;
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract boolean isScaling();

    /**
     * Used below SDK 5
     * 
     */
    private static class CupcakeGestureDetector extends VersionedGestureDetector {

        /**
         * Position the next drag delta is measured from; it only advances while dragging, so
         * movement inside the slop keeps accumulating from the down point.
         */
        float              lastX ;

        float              lastY ;

        /**
         * Distance in pixels a finger must travel from lastX/lastY before a drag starts.
         */
        final float        touchSlop ;

        final float        minFlingVelocity ;

        /**
         * Cleared on each down and set on the first move that crosses the slop; it then stays true
         * until the next down.
         */
        private boolean    isDragging ;

        /**
         * Obtained on each down, then recycled and set to null on cancel or up, so it is null
         * between gestures; the null checks cover moves that arrive without a down.
         */
        private VelocityTracker velocityTracker ;

        public CupcakeGestureDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Subclasses override the two coordinate getters so the same drag logic can follow a
         * chosen pointer.
         */
        float getPrimaryX(MotionEvent ev) {
            return ev.getX();
        }

        float getPrimaryY(MotionEvent ev) {
            return ev.getY();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    velocityTracker = VelocityTracker.obtain() ;
                    velocityTracker.addMovement(event) ;

                    lastX = getPrimaryX(event);
                    lastY = getPrimaryY(event);

                    isDragging = false;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    final float x = getPrimaryX(event);
                    final float y = getPrimaryY(event);
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    // Example with touchSlop 8: a move of dx=3, dy=4 gives length 5 and nothing
                    // happens; a later move of dx=6, dy=8 from the same down point gives 10, which
                    // starts the drag and reports onDrag(6, 8).
                    if ( !isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        // Apart from the down and the final up, only movements reported while
                        // dragging are fed to the tracker.
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event) ;
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    if (velocityTracker != null) {
                        velocityTracker.recycle() ;
                        velocityTracker = null ; 
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (isDragging) {
                        if (velocityTracker != null) {
                            lastX = getPrimaryX(event) ;
                            lastY = getPrimaryY(event) ;

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(event) ;
                            velocityTracker.computeCurrentVelocity(1000) ;

                            final float vX = velocityTracker.getXVelocity() ;
                            final float vY = velocityTracker.getYVelocity() ;

                            // If the velocity is greater than minVelocity,
                            // perform a fling
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                // The velocities are passed negated: for example vX=-1200 and
                                // vY=300 with a 50 px/s minimum yield onFling(lastX, lastY, 1200,
                                // -300).
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle() ;
                        velocityTracker = null ; 
                    }
                    break;
                }
            }

            return true;
        }

        @Override
        public boolean isScaling() {
            // Without a ScaleGestureDetector this level never reports a pinch.
            return false;
        }
    }

    /**
     * Implemented for SDK 5
     * 
     */
    @TargetApi(5)
    private static class EclairGestureDetector extends CupcakeGestureDetector {

        private static final int INVALID_POINTER_ID = -1 ;

        /**
         * Id of the pointer whose coordinates drive drags; it holds INVALID_POINTER_ID after an up
         * or cancel.
         */
        private int              activePointerId    = INVALID_POINTER_ID ;

        /**
         * Index of that pointer in the current event, recomputed before each event reaches the
         * base logic; findPointerIndex yields -1 when the id is absent.
         */
        private int              activePointerIndex = 0 ;

        public EclairGestureDetector(Context context) {
            super(context) ;
        }

        @Override
        float getPrimaryX(MotionEvent ev) {
            // An out-of-range index makes getX(int) throw, so the single-pointer coordinate is
            // used instead; getPrimaryY below does the same.
            try {
                return ev.getX(activePointerIndex) ;
            }
            catch (Exception e) {
                return ev.getX() ;
            }
        }

        @Override
        float getPrimaryY(MotionEvent ev) {
            try {
                return ev.getY(activePointerIndex) ;
            }
            catch (Exception e) {
                return ev.getY() ;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            final int action = ev.getAction() ;
            // Masking strips the pointer-index bits so multi-pointer actions such as
            // ACTION_POINTER_UP can be matched.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0) ;
                    break ;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = INVALID_POINTER_ID ;
                    break ;
                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT ;
                    final int pointerId = ev.getPointerId(pointerIndex) ;
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a
                        // new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0 ;
                        // Lifting index 0 promotes index 1 and lifting any other index promotes
                        // index 0; resetting lastX/lastY to the new pointer keeps the next move
                        // from producing a jump.
                        activePointerId = ev.getPointerId(newPointerIndex) ;
                        lastX = ev.getX(newPointerIndex) ;
                        lastY = ev.getY(newPointerIndex) ;
                    }
                    break ;
            }

            // With no active pointer, pointer id 0 is looked up, so the final up and cancel still
            // read coordinates.
            activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0) ;
            return super.onTouchEvent(ev) ;
        }
    }

    /**
     * Implemented for SDK 8
     * 
     */
    @TargetApi(8)
    private static class FroyoGestureDetector extends EclairGestureDetector {

        /**
         * Field initializers run before the constructor body, so this listener already exists when
         * the scale detector is built below.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new FroyoScaleListener(this) ;

        private final ScaleGestureDetector                        scaleDetector ;

        public FroyoGestureDetector(Context context) {

            super(context) ;
            scaleDetector = new ScaleGestureDetector(context, scaleListener) ;
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress() ;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees each event before the drag logic, so isScaling already
            // reflects this event when onDrag or onFling is called.
            scaleDetector.onTouchEvent(ev) ;
            return super.onTouchEvent(ev) ;
        }
    }

    public interface OnGestureListener {
        public void onDrag(float dx, float dy) ;

        /**
         * startX/startY are the last tracked position, and the velocities are negated tracker
         * readings in pixels per second.
         */
        public void onFling(float startX, float startY, float velocityX, float velocityY) ;

        public void onScale(float scaleFactor, float focusX, float focusY) ;
    }
}
