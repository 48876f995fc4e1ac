// Stand-in for libGDX's Interpolation under its ProGuard name: holds the curve the menus use.
package com.badlogic.gdx.math;

public abstract class d extends Interpolation {
    public static final Interpolation v = Interpolation.sine;
}
