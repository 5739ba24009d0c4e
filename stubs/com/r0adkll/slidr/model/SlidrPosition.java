// Small working replacement for the slide-to-close library: the edge the swipe starts from.
package com.r0adkll.slidr.model;

public enum SlidrPosition {
    LEFT
}
