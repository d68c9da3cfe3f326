/*
 * Collects a guide's settings through chained setters. The fields are package-private, so
 * GuideController reads them straight from the builder it is given. The controller keeps this
 * builder itself, not a copy, so later setter calls change what an already built guide uses.
 */
package com.ralbetec.jalnoren.android.modulebase.widget.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a guide: the target view to highlight, how the mask looks, the guide views and the
 * listener; {@link #build()} gives the controller that shows it.
 */
public class GuideBuilder {

    public interface GuideListener {
        void onShown();

        void onDismissed();
    }

    View targetView;
    int alpha = 150;
    int corner;
    int padding;
    boolean overlayTarget;
    boolean outsideTouchable;
    GuideListener listener;
    /**
     * Views are added to the mask in this order, so later ones are drawn over earlier ones.
     */
    final List<GuideComponent> components = new ArrayList<>();

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** Opacity of the mask, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        // Clamped to the valid range: 300 becomes 255 and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(255, alpha));
        return this;
    }

    /** Corner radius of the highlight, px. */
    public GuideBuilder setCorner(int corner) {
        this.corner = corner;
        return this;
    }

    /** Space around the target in the highlight, px. */
    public GuideBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /** true: the mask also covers the target. */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    /** true: a touch anywhere closes the guide. */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public GuideBuilder setGuideListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addGuideView(GuideComponent component) {
        // Null components are dropped here, so the controller never has to check for them.
        if (component != null) {
            components.add(component);
        }
        return this;
    }

    public GuideController build() {
        // Each call returns a new controller that shares this builder.
        return new GuideController(this);
    }
}
