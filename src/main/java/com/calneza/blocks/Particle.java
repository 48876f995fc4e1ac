/*
 * Mutable particle state that is reset when reused from a pool, and that fades and shrinks each
 * frame.
 */
package com.calneza.blocks;

/**
 * Represents a single particle
 */
public class Particle {
    public double x;
    public double y;
    public double vx;
    public double vy;
    public double size;
    public float red;
    public float green;
    public float blue;
    public double alpha;

    public void reset(double x, double y, double vx, double vy, double size, float red, float green, float blue) {
        this.x = x;
        this.y = y;
        this.vx = vx;
        this.vy = vy;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.size = size;
        this.alpha = 1;
    }

    public void update(float delta) {
        // Alpha and size both fall 2 per second, clamped at 0; with a size of 2 to 5 from emit,
        // alpha hits 0 first, after half a second.
        alpha = Math.max(alpha - 2 * delta, 0);
        size = Math.max(size - 2 * delta, 0);
        x += vx * delta;
        y += vy * delta;
    }

    public boolean isDead() {
        return alpha <= 0 || size <= 0;
    }
}
