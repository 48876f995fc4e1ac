/*
 * next returns an entry of counts chosen by normalized weights, with a running credit per entry
 * that keeps long-run frequencies close to the weights.
 */
package com.calneza.blocks;

/**
 * Picks elements from an array according to their weight.
 * Meant to even out random variance by controlling how often items appear
 */
public class WeightedPicker {
    private float[] weights;
    private float[] accumulated;
    private float[] effective;
    private int[] counts;

    private static float sum(float[] ar) {
        float total = 0;
        for (int i = 0; i < ar.length; i++) {
            total += ar[i];
        }
        return total;
    }

    private static void normalize(float ar[]) {
        float s = sum(ar);
        for (int i = 0; i < ar.length; i++) {
            ar[i] /= s;
        }
    }

    /**
     * Returns the first index whose running sum exceeds a random target in [0, total); for
     * example, {0.5, 0.5} with target 0.7 gives 1.
     */
    private static int pickIndex(float ar[]) {
        float total = sum(ar);
        float targetWeight = total * (float)Math.random();
        int i;
        for (i = 0; i < ar.length && targetWeight >= 0; i++) {
            targetWeight -= ar[i];
        }

        return i - 1;
    }

    /**
     * The weights must have a positive sum, since normalize divides by it.
     */
    public WeightedPicker(int[] counts, float[] weights) {
        this.counts = new int[counts.length];
        this.accumulated = new float[counts.length];
        this.weights = new float[counts.length];
        this.effective = new float[counts.length];

        for (int i = 0; i < counts.length; i++) {
            this.counts[i] = counts[i];
            this.weights[i] = weights[i];
        }
        normalize(this.weights);
    }

    /**
     * Each call adds every weight to its credit and charges the picked entry 1, so credits sum to
     * 0 between calls. With weights {0.25, 0.75}, picking index 1 first leaves {0.25, -0.25}, and
     * the next call sees {0.5, 0.5}.
     */
    int next() {
        for (int i = 0; i < weights.length; i++) {
            accumulated[i] += weights[i];
            effective[i] = Math.max(accumulated[i], 0);
        }

        int index = pickIndex(effective);
        accumulated[index] -= 1;
        return counts[index];
    }
}
