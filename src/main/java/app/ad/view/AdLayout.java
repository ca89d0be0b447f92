/*
 * Builder-style holder for the width, height, margins, gravity and flags used to place an ad
 * around an anchor view. The Builder collects values through chainable setters, and build passes
 * the builder to the AdLayout constructor. The constructor reads each value through the Builder's
 * static accessors and assigns only the anchor view to its own field, which getView returns.
 */
package app.ad.view;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

public class AdLayout {

    public View view;

    public AdLayout(@NonNull Builder builder) {
        Builder.getDefaultFlags(builder);
        Builder.getMarginBottom(builder);
        Builder.getMarginRight(builder);
        Builder.getMarginTop(builder);
        Builder.getWidth(builder);
        Builder.getHeight(builder);
        Builder.getMarginLeft(builder);
        Builder.getGravity(builder);
        this.view = Builder.getAnchorView(builder);
    }

    public View getView() {
        return this.view;
    }

    /**
     * Int fields that are never set keep Java's default 0. For example, new Builder(v).build()
     * gives zero width, height and margins. Gravity has no setter, so it is always 0.
     */
    public static final class Builder {

        public int width;
        public int marginTop;
        public int marginBottom;
        public int marginRight;
        public int height;
        public int marginLeft;
        public int gravity;
        /**
         * Set to 0 in the only constructor and final, so every builder reports 0 flags.
         */
        public final int defaultFlags;
        public View view;

        /**
         * The view given here becomes AdLayout.getView's result; it is not checked, so a null
         * anchor passes through to the built layout.
         */
        public Builder(View view) {
            Collections.emptyMap();
            this.defaultFlags = 0;
            this.view = view;
        }

        public static int getGravity(Builder builder) {
            return builder.gravity;
        }

        public static int getDefaultFlags(Builder builder) {
            return builder.defaultFlags;
        }

        public static int getMarginRight(Builder builder) {
            return builder.marginRight;
        }

        public static int getMarginBottom(Builder builder) {
            return builder.marginBottom;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static View getAnchorView(Builder builder) {
            return builder.view;
        }

        public static int getMarginTop(Builder builder) {
            return builder.marginTop;
        }

        public static int getMarginLeft(Builder builder) {
            return builder.marginLeft;
        }

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        /**
         * Each setter returns this so calls chain. For example, new
         * Builder(v).setWidth(300).setHeight(250).build() yields a builder whose width is 300,
         * height 250 and margins 0.
         */
        @NonNull
        public final Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        @NonNull
        public final Builder setMarginTop(int marginTop) {
            this.marginTop = marginTop;
            return this;
        }

        @NonNull
        public final Builder setMarginRight(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        @NonNull
        public final Builder setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        @NonNull
        public final Builder setMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        @NonNull
        public final Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * Each call creates a new AdLayout from the builder's current values, so the builder can
         * be changed and built again.
         */
        @NonNull
        public final AdLayout build() {
            return new AdLayout(this);
        }
    }
}
