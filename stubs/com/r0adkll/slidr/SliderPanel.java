// Small working replacement for the slide-to-close library: the frame that follows the swipe.
// A touch that starts within edgeSize of the left edge and moves right past the touch slop
// (divided by sensitivity) drags the content; let go past CLOSE_FRACTION of the width (or
// flung right) and the content slides out and the activity finishes, otherwise it slides back.
package com.r0adkll.slidr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrListener;

/**
 * Follows only a rightward swipe from the left edge; Slidr's panel also handles the right, top,
 * bottom, vertical and horizontal positions set in the config.
 */
final class SliderPanel extends FrameLayout implements SlidrInterface {

    static final int STATE_IDLE = 0;
    static final int STATE_DRAGGING = 1;
    static final int STATE_SETTLING = 2;
    /**
     * The close threshold is fixed: a 1000 px wide panel must be dragged past 400 px, while Slidr
     * reads its distance threshold from the config.
     */
    private static final float CLOSE_FRACTION = 0.4f;

    private final Activity activity;
    private final View content;
    private final SlidrConfig config;
    private final SlidrListener listener;
    private final float slop;
    private final float minFling;
    private final Paint scrim = new Paint();

    private boolean locked;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;
    private int state = STATE_IDLE;
    private VelocityTracker velocity;

    SliderPanel(Activity activity, View content, SlidrConfig config) {
        super(activity);
        this.activity = activity;
        this.content = content;
        this.config = config;
        this.listener = config.getListener();
        ViewConfiguration vc = ViewConfiguration.get(activity);
        slop = vc.getScaledTouchSlop() / config.getSensitivity();
        // The fling speed is fixed at eight times the platform minimum, in pixels per second,
        // while Slidr takes a velocity threshold from the config.
        minFling = vc.getScaledMinimumFlingVelocity() * 8f;
        scrim.setColor(config.getScrimColor());
        addView(content);
    }

    @Override
    public void lock() {
        locked = true;
    }

    @Override
    public void unlock() {
        locked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    /** Returns whether this panel wants the rest of the gesture. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A swipe must always start near the edge, e.g. below 0.18 × 1000 = 180 px; Slidr
                // applies that limit only when edge tracking is switched on.
                tracking = !locked && state == STATE_IDLE && ev.getX() < config.getEdgeSize() * getWidth();
                dragging = false;
                downX = ev.getX();
                downY = ev.getY();
                if (tracking) {
                    velocity = VelocityTracker.obtain();
                    velocity.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) break;
                velocity.addMovement(ev);
                float dx = ev.getX() - downX;
                if (!dragging) {
                    if (Math.abs(ev.getY() - downY) > slop && Math.abs(ev.getY() - downY) > dx) {
                        stop();
                        break;
                    }
                    if (dx <= slop) break;
                    dragging = true;
                    setState(STATE_DRAGGING);
                }
                moveTo(Math.max(0f, Math.min(dx, getWidth())));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocity.addMovement(ev);
                    velocity.computeCurrentVelocity(1000);
                    boolean fling = ev.getActionMasked() == MotionEvent.ACTION_UP && velocity.getXVelocity() > minFling;
                    settle(fling || content.getTranslationX() > CLOSE_FRACTION * getWidth());
                }
                boolean wanted = tracking;
                stop();
                return wanted;
        }
        return tracking;
    }

    private void stop() {
        tracking = false;
        dragging = false;
        if (velocity != null) {
            velocity.recycle();
            velocity = null;
        }
    }

    private void moveTo(float x) {
        content.setTranslationX(x);
        if (listener != null) listener.onSlideChange(openFraction());
        invalidate();
    }

    private float openFraction() {
        return getWidth() == 0 ? 1f : 1f - content.getTranslationX() / getWidth();
    }

    private void settle(final boolean close) {
        setState(STATE_SETTLING);
        ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), close ? getWidth() : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setState(STATE_IDLE);
                if (!close) {
                    if (listener != null) listener.onSlideOpened();
                } else if (listener == null || !listener.onSlideClosed()) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (listener != null) listener.onSlideStateChanged(newState);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float left = content.getTranslationX();
        if (left > 0) {
            float alpha = config.getScrimEndAlpha()
                    + (config.getScrimStartAlpha() - config.getScrimEndAlpha()) * openFraction();
            scrim.setAlpha(Math.round(alpha * 255));
            canvas.drawRect(0, 0, left, getHeight(), scrim);
        }
    }
}
