// Stand-in for libGDX's scene2d VerticalGroup under its ProGuard name: hands each call on to the real class.
package com.badlogic.gdx.e.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

public class x extends VerticalGroup {
    public void a(float x, float y, float width, float height) {
        setBounds(x, y, width, height);
    }

    public void a(float x, float y) {
        setPosition(x, y);
    }

    public void a(Touchable touchable) {
        setTouchable(touchable);
    }

    public void a(EventListener listener) {
        addListener(listener);
    }

    public void g(float top) {
        padTop(top);
    }

    public void f(float spacing) {
        space(spacing);
    }

    public void b(Actor actor) {
        addActor(actor);
    }

    public void G() {
        pack();
    }
}
