// Small working replacement for the slide-to-close library: what the swipe reports.
// State: 0 idle, 1 dragging, 2 settling. Percent: 1 with the content in place, 0 slid away.
// onSlideClosed returns true when it has dealt with the close itself; otherwise the activity
// finishes.
package com.r0adkll.slidr.model;

public interface SlidrListener {
    void onSlideStateChanged(int state);
    void onSlideChange(float percent);
    void onSlideOpened();
    boolean onSlideClosed();
}
