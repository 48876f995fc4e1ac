// Stand-in for a libGDX Viewport (FitViewport) under its ProGuard name: hands each call on to the real class.
package com.badlogic.gdx.utils.c;

import com.badlogic.gdx.utils.viewport.FitViewport;

public class a extends FitViewport {
    public a(float worldWidth, float worldHeight) {
        super(worldWidth, worldHeight);
    }

    public void a() {
        apply();
    }

    public void a(int screenWidth, int screenHeight, boolean centerCamera) {
        update(screenWidth, screenHeight, centerCamera);
    }
}
