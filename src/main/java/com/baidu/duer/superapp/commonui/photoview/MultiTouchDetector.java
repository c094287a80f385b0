/*
 * Turns raw touch events into drag, fling and scale callbacks on a GestureListener. onTouch hands
 * each event first to a ScaleGestureDetector, whose finite, non-negative factors go to onScale. It
 * then hands the event to handleTouchEvent, which follows one active pointer. A move counts as a
 * drag only once the finger is at least the touch slop away from the last recorded point; after
 * that, each move reports its delta. On release after a drag it reports drag end, and if the
 * tracked speed reaches the system minimum fling velocity, a fling with negated velocities.
 */
package com.baidu.duer.superapp.commonui.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Class that is able to distinguish multi touch scrolling on the screen.
 */
class MultiTouchDetector {
    /**
     * Density-scaled system thresholds, read once at construction.
     */
    private final float minFlingVelocity;
    private final float touchSlop;
    private final ScaleGestureDetector scaleDetector;

    /**
     * Id of the tracked pointer; -1 means no gesture is being tracked.
     */
    private int activePointerId = -1;
    /**
     * Index of that pointer within the current event, recomputed at the end of every
     * handleTouchEvent call.
     */
    private int activePointerIndex = 0;

    private boolean dragging;
    /**
     * Set when a scale gesture begins and cleared only at the next touch-down; onDragEnd receives
     * it to tell whether the drag included a pinch.
     */
    private boolean scaling;

    private float lastTouchX;
    private float lastTouchY;

    /**
     * Obtained at touch-down and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private GestureListener gestureListener;

    MultiTouchDetector(Context context, GestureListener gestureListener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.gestureListener = gestureListener;

        ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // NaN or infinite factors are reported as unhandled, and the detector then keeps
                // accumulating the change until a later event is handled.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                // The factor is relative to the previous scale event; e.g. 1.1 means the finger
                // span grew 10%, and 0.9 means it shrank 10%.
                if (scaleFactor >= 0) {
                    MultiTouchDetector.this.gestureListener.onScale(scaleFactor,
                            detector.getFocusX(), detector.getFocusY());
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                // Returning true lets the detector go on to deliver onScale events.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }

        };
        scaleDetector = new ScaleGestureDetector(context, scaleGestureListener);

    }

    private float getActiveX(MotionEvent event) {
        try {
            // If reading at the stored index throws, e.g. because findPointerIndex gave -1, the
            // primary pointer's value is used instead.
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    private float getActiveY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    private boolean handleTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The first finger down becomes the active pointer.
                this.activePointerId = ev.getPointerId(0);

                // Each press gets a fresh tracker, fed with the down event.
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }

                lastTouchX = getActiveX(ev);
                lastTouchY = getActiveY(ev);
                // Both flags reset so a new press starts neither dragging nor marked as having
                // scaled.
                dragging = false;
                scaling = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                // The last point moves only while dragging, so before a drag starts these deltas
                // are measured from the touch-down point.
                final float dx = x - lastTouchX;
                final float dy = y - lastTouchY;

                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    // E.g. with a slop of 8, a move of dx 6, dy 6 gives about 8.49 and starts the
                    // drag, and the first onDrag then carries that whole 6, 6 offset.
                    if (dragging) {
                        gestureListener.onDragStart(x, y);
                    }
                }

                if (dragging) {
                    gestureListener.onDrag(x, y, dx, dy);

                    lastTouchX = x;
                    lastTouchY = y;

                    // Only moves made while dragging go into the tracker, so the fling velocity
                    // ignores movement inside the slop.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                // Cancel stops tracking with no drag-end or fling callback.
                activePointerId = -1;

                if (velocityTracker != null) {
                    // Recycle Velocity Tracker
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                if (dragging) {
                    // Read at the pointer index computed after the previous event.
                    lastTouchX = getActiveX(ev);
                    lastTouchY = getActiveY(ev);
                    gestureListener.onDragEnd(lastTouchX, lastTouchY, scaling);

                    if (velocityTracker != null) {
                        // Pass current event to the Velocity Tracker so we can
                        // use
                        // it to compute velocity
                        velocityTracker.addMovement(ev);
                        // Compute velocity in pixels per second
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // If the velocity is at least minVelocity, perform
                        // a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // E.g. vX -90 and vY 200 against a minimum of 150 pass because 200 >=
                            // 150; both are negated, so a rightward swipe reports a negative
                            // velocityX.
                            gestureListener.onFling(lastTouchX,
                                    lastTouchY, -vX, -vY);
                        }
                    }
                }

                // Runs whether or not a drag happened, so every up releases the tracker.
                if (velocityTracker != null) {
                    // Recycle Velocity Tracker
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = Util.getPointerIndex(ev.getAction());
                final int pointerId = ev.getPointerId(pointerIndex);
                // Only a lift of the tracked pointer changes tracking; other fingers leaving are
                // ignored.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                    // The last point jumps to the new pointer so the next delta does not include
                    // the gap between the fingers.
                    lastTouchX = ev.getX(newPointerIndex);
                    lastTouchY = ev.getY(newPointerIndex);
                }
                break;
        }

        // Maps the tracked id to this event's index, or looks up pointer id 0 after up or cancel;
        // findPointerIndex gives -1 for an absent id, which getActiveX and getActiveY cover with
        // their fallback.
        activePointerIndex = ev.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return true;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isScaling() {
        // Uses the detector's live state rather than the scaling flag, which stays set until the
        // next touch-down.
        return scaleDetector.isInProgress();
    }

    public boolean onTouch(MotionEvent ev) {
        try {
            // Scale detection runs first, so scaling is already set when handleTouchEvent reads it
            // at release.
            scaleDetector.onTouchEvent(ev);
            return handleTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ignore
        }
        // Events that raised an IllegalArgumentException end here and are still reported as
        // consumed.
        return true;
    }
}
