// Small working replacement for the slide-to-close library: the swipe's settings.
package com.r0adkll.slidr.model;

import android.graphics.Color;

/**
 * Holds fewer settings than Slidr's config: there are no status bar colors, no edge-only switch
 * and no distance or velocity thresholds.
 */
public final class SlidrConfig {

    private SlidrPosition position = SlidrPosition.LEFT;
    private float sensitivity = 1f;
    private int scrimColor = Color.BLACK;
    private float scrimStartAlpha = 0.8f;
    private float scrimEndAlpha = 0f;
    private SlidrListener listener;
    private float edgeSize = 0.18f;

    private SlidrConfig() {}

    public float getSensitivity() { return sensitivity; }
    public int getScrimColor() { return scrimColor; }
    public float getScrimStartAlpha() { return scrimStartAlpha; }
    public float getScrimEndAlpha() { return scrimEndAlpha; }
    public SlidrListener getListener() { return listener; }
    /** Fraction (0..1) of the width, from the edge, where a swipe may start. */
    public float getEdgeSize() { return edgeSize; }

    public static final class Builder {
        private final SlidrConfig config = new SlidrConfig();

        public Builder position(SlidrPosition position) { config.position = position; return this; }
        public Builder sensitivity(float sensitivity) { config.sensitivity = sensitivity; return this; }
        public Builder scrimColor(int color) { config.scrimColor = color; return this; }
        public Builder scrimStartAlpha(float alpha) { config.scrimStartAlpha = alpha; return this; }
        public Builder scrimEndAlpha(float alpha) { config.scrimEndAlpha = alpha; return this; }
        public Builder listener(SlidrListener listener) { config.listener = listener; return this; }
        public Builder edgeSize(float edgeSize) { config.edgeSize = edgeSize; return this; }
        public SlidrConfig build() { return config; }
    }
}
