// Stand-in for libGDX's scene2d HorizontalGroup under its ProGuard name: hands each call on to the real class.
package com.badlogic.gdx.e.a.b;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

public class b extends HorizontalGroup {
    public void f(float spacing) {
        space(spacing);
    }

    public void b(Actor actor) {
        addActor(actor);
    }
}
