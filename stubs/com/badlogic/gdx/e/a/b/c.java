// Stand-in for libGDX's scene2d Image under its ProGuard name: hands each call on to the real class.
package com.badlogic.gdx.e.a.b;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class c extends Image {
    public c(Skin skin, String drawableName) {
        super(skin, drawableName);
    }

    public c(Texture texture) {
        super(texture);
    }

    public void a(float x, float y) {
        setPosition(x, y);
    }

    public void a(Action action) {
        addAction(action);
    }

    public void a(Touchable touchable) {
        setTouchable(touchable);
    }

    public void b(float x) {
        setX(x);
    }

    public void b(float r, float g, float b, float a) {
        setColor(r, g, b, a);
    }

    public void c(float y) {
        setY(y);
    }

    public void d(float width) {
        setWidth(width);
    }

    public void e(float height) {
        setHeight(height);
    }

    public float k() {
        return getWidth();
    }

    public float l() {
        return getHeight();
    }
}
