// Stand-in for libGDX's scene2d Group under its ProGuard name: hands each call on to the real class.
package com.badlogic.gdx.e.a;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class e extends Group {
    public void a(Touchable touchable) {
        setTouchable(touchable);
    }

    public void a(Action action) {
        addAction(action);
    }

    public void b(Actor actor) {
        addActor(actor);
    }

    public void b(float width, float height) {
        setSize(width, height);
    }

    public void b(float r, float g, float b, float a) {
        setColor(r, g, b, a);
    }

    public float k() {
        return getWidth();
    }

    public float l() {
        return getHeight();
    }
}
