/*
 * Computes a one-dimensional decelerating fling and a simple timed scroll, keeping all progress in
 * public fields that callers read. Two static blocks run in order: the first fills splinePositions
 * by bisection, and the second scales getSplinePosition so that an input of 1 yields 1. fling()
 * turns a start position and a velocity into a duration and a clamped final position, adding a
 * still-running fling's velocity when the directions agree; startScroll() instead sets a fixed
 * distance and duration. state is 1 after fling() and 0 after startScroll(), and both set finished
 * to false.
 */
package com.mb.android.ui.common;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public final class FlingScroller {
    /**
     * ln(0.75) / ln(0.9) is about 2.73; fling() uses it as the exponent rate, so rate - 1 is about
     * 1.73.
     */
    public static final float DECELERATION_RATE = (float) (Math.log(0.75) / Math.log(0.9));
    public static final float REFERENCE_VELOCITY = 800f;
    public static final float INFLECTION = 0.4f;
    public static final float INFLECTION_COMPLEMENT = 1f - INFLECTION;
    /**
     * Sample i holds the curve's height at x = i / 100, which gives 101 entries for x from 0 to 1.
     */
    public static final float[] splinePositions = new float[101];

    static {
        // start is not reset between samples. It keeps the last lower bound from the previous
        // search, and since x only grows, that bound still lies below the new match.
        float start = 0f;
        int i = 0;
        while (i <= 100) {
            float x = i / 100f;
            float end = 1f;

            while (true) {
                // Bisect for the curve parameter whose value matches x
                float place = start + (end - start) / 2f;

                float comp = 1f - place;
                float coef = 3f * place * comp;
                float cube = place * place * place;
                // This is the curve's horizontal coordinate at parameter place; the loop narrows
                // [start, end] until it matches x within 1e-5.
                float value = (place * INFLECTION_COMPLEMENT + comp * INFLECTION) * coef + cube;
                float dif = value - x;

                if (Math.abs(dif) < 1e-05) {
                    // Stores the curve's height, 3t(1-t) + t^3, for the matched parameter t.
                    splinePositions[i] = coef + cube;
                    break;
                } else {
                    if (dif > 0f) {
                        end = place;
                    } else {
                        start = place;
                    }
                }
            }

            i++;
        }

        // Pins the last sample to exactly 1 instead of the bisection's approximation.
        splinePositions[100] = 1f;
    }

    public static final float splineSteepness = 8f;
    /**
     * Must still be 1 while the next static block runs, so getSplinePosition(1) returns the raw
     * value there; its reciprocal then makes getSplinePosition(1) return 1.
     */
    public static float splineNormalizer = 1f;

    static {
        splineNormalizer = 1f / getSplinePosition(1f);
    }

    public static float getSplinePosition(float position) {
        // Scales the input so that position 0.125 reaches x = 1, where both branches give about
        // 0.3679 and meet. Example: position 1 gives x = 8 and a raw value of about 0.9994.
        float x = splineSteepness * position;
        float position1;

        if (x < 1f) {
            position1 = x - (1f - (float) Math.exp(-x));
        } else {
            position1 = (1f - (float) Math.exp(1f - x)) * 0.63212055f + 0.36787945f;
        }

        return position1 * splineNormalizer;
    }

    public int state;
    public boolean finished = true;

    public final float deceleration;
    public long startTime;
    public int startY;
    public int finalX;
    public int finalY;
    public int maxY;
    public int currX;
    public int currY;
    public int duration;

    public float currentVelocity;
    public float durationReciprocal;
    public float deltaX;
    public float deltaY;

    public final DecelerateInterpolator interpolator;
    public final boolean enabled;

    public FlingScroller(
            Context context,
            DecelerateInterpolator interpolator
    ) {
        this.interpolator = interpolator;

        // Example: density 2 and a scroll friction of 0.015 give 386.0878 * 320 * 0.015, about
        // 1853.
        deceleration = 386.0878f * (context.getResources()
                .getDisplayMetrics().density * 160f) * ViewConfiguration.getScrollFriction();

        enabled = true;
    }

    public final void fling(int startY, int velocityY) {
        int velocityX;

        if (enabled && !finished) {
            float oldVel = currentVelocity;
            // Milliseconds since the running fling began, truncated to a whole number before the
            // subtraction below.
            float elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
            // Slows the running fling's speed linearly over the elapsed time.
            float currVel = oldVel - deceleration * elapsed / 2000f;

            float dx = finalX;
            float dy = finalY - this.startY;
            float hyp = (float) Math.sqrt(dy * dy + dx * dx);

            float oldVelocityX = dx / hyp * currVel;
            float oldVelocityY = dy / hyp * currVel;

            // Keep the running fling's momentum when the new fling goes the same way
            float newVelocityX = 0;
            // newVelocityX is always 0, so momentum is added only when the old X component is also
            // zero and the Y signs agree; otherwise velocityX becomes 0 and velocityY stays as
            // passed in.
            if (Math.signum(newVelocityX) == Math.signum(oldVelocityX)) {
                float newVelocityY = velocityY;
                if (Math.signum(newVelocityY) == Math.signum(oldVelocityY)) {
                    velocityX = (int) (newVelocityX + oldVelocityX);
                    velocityY = (int) (newVelocityY + oldVelocityY);
                } else {
                    velocityX = 0;
                }
            } else {
                velocityX = 0;
            }
        } else {
            velocityX = 0;
        }

        state = 1;
        finished = false;
        // velocity is never negative; the direction comes from the signs in coeffX and coeffY.
        float velocity = (float) Math.sqrt(velocityY * velocityY + velocityX * velocityX);
        currentVelocity = velocity;

        float decVelocity = INFLECTION * velocity;
        float reference = REFERENCE_VELOCITY;
        double l = Math.log(decVelocity / reference);
        double rate = DECELERATION_RATE;
        double rateMinusOne = rate - 1.0;

        // Example: velocity 2000 gives 0.4 * 2000 / 800 = 1, so l = 0 and duration is 1000 ms. A
        // zero velocity makes l negative infinity, so the duration becomes 0.
        duration = (int) (Math.exp(l / rateMinusOne) * 1000.0);
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startY = startY;

        // A zero velocity would divide by zero, so both coefficients fall back to 1; the distance
        // is 0 in that case anyway.
        float coeffX = velocity == 0f ? 1f : velocityX / velocity;
        float coeffY = velocity != 0f ? velocityY / velocity : 1f;

        // With l = 0 this is exp(0) * 800 = 800 pixels; a zero velocity gives 0.
        int totalDistance = (int) (Math.exp(rate / rateMinusOne * l) * (double) reference);

        maxY = Integer.MAX_VALUE;
        float distance = totalDistance;

        // Clamping to the range [0, 0] leaves finalX at 0.
        finalX = Math.max(finalX = Math.min(finalX = Math.round(coeffX * distance), 0), 0);
        // The result is clamped to [0, maxY]. Example: startY 100 and velocityY -2000 give 100 -
        // 800 = -700, which is stored as 0.
        finalY = Math.max(finalY = Math.min(finalY = Math.round(distance * coeffY) + startY, maxY), 0);
    }

    public final void startScroll(int dy, int duration) {
        state = 0;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        startY = 0;
        finalX = 0;
        finalY = dy;
        deltaX = 0;
        deltaY = dy;
        // A zero duration makes this positive infinity instead of throwing.
        durationReciprocal = 1f / this.duration;
    }

}
