package com.calneza.blocks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

/**
 * Random functions to help with LibGDX
 */
public class Utils {
    /**
     * Java % keeps the dividend's sign; for positive b this shifts the result into 0..b-1, e.g.
     * mod(-1, 5) = 4. b must not be 0.
     */
    public static int mod(int a, int b) {
        int result = a % b;
        return result < 0 ? result + b : result;
    }

    /**
     * NaN passes through unchanged, since both comparisons are false.
     */
    public static double clamp(double x, double min, double max) {
        return x < min ? min : (x > max ? max : x);
    }

    /**
     * Set color in terms of hue, saturation and value (brightness)
     * @param color target color
     * @param h hue
     * @param s saturation
     * @param v value (brightness)
     */
    public static void setHsvColor(Color color, float h, float s, float v) {
        // h must be in [0, 1); h = 1 gives hi = 6 and throws. Example: h = 0.5 gives hi = 3 and f
        // = 0, so q = v and the colour is (p, v, v). Alpha is always 1.
        int hi = (int)(h * 6);
        float f = h * 6 - hi;
        float p = v * (1 - s);
        float q = v * (1 - f * s);
        float t = v * (1 - (1 - f) * s);

        switch (hi){
            case 0:
                color.set(v, t, p, 1);
                break;
            case 1:
                color.set(q, v, p, 1);
                break;
            case 2:
                color.set(p, v, t, 1);
                break;
            case 3:
                color.set(p, q, v, 1);
                break;
            case 4:
                color.set(t, p, v, 1);
                break;
            case 5:
                color.set(v, p, q, 1);
                break;
            default: throw new RuntimeException("Something went wrong when converting from HSV to RGB. Input was " + h + ", " + s + ", " + v);
        }
    }

    /**
     * Return an approximately gaussian distributed random variable
     */
    public static double gaussianNoise(double mean, double std) {
        // This sums three uniforms on [-1, 1]. Its variance is 3 * 1/3 = 1, so std is the true
        // standard deviation, and results never leave mean ± 3 * std.
        return ((Math.random() * 2 - 1) + (Math.random() * 2 - 1) + (Math.random() * 2 - 1)) * std + mean;
    }

    public static float viewportHeight() {
        // 480 virtual units scaled by the screen's aspect ratio
        return 480f * ((float)Gdx.graphics.getHeight() / (float)Gdx.graphics.getWidth());
    }

    /**
     * A point at cameraY lands at half the viewport height.
     */
    public static float centeredY(double y, double cameraY) {
        return (float)(y - cameraY + Utils.viewportHeight() / 2);
    }
}
