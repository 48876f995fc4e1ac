// Stand-in for libGDX's scene2d Stage under its ProGuard name: hands each call on to the real class.
package com.badlogic.gdx.e.a;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.c.a;

public class i extends Stage {
    public i(a viewport) {
        super(viewport);
    }

    public i(a viewport, Batch batch) {
        super(viewport, batch);
    }

    public void b(Actor actor) {
        addActor(actor);
    }

    public void a(float delta) {
        act(delta);
    }

    public void b() {
        act();
    }

    public void a() {
        draw();
    }

    public a g() {
        return (a) getViewport();
    }

    public float h() {
        return getWidth();
    }

    public float i() {
        return getHeight();
    }
}
