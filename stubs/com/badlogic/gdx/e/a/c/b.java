// Stand-in for libGDX's scene2d ClickListener under its ProGuard name: the real clicked hands on to b.
package com.badlogic.gdx.e.a.c;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class b extends ClickListener {
    public abstract void b(InputEvent event, float x, float y);

    @Override
    public void clicked(InputEvent event, float x, float y) {
        b(event, x, y);
    }
}
