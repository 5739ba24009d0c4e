// Small working replacement for the slide-to-close library: stops and restarts the swipe.
package com.r0adkll.slidr.model;

public interface SlidrInterface {
    void lock();
    void unlock();
}
