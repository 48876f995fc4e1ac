// Stand-in for libGDX's scene2d Label and its LabelStyle under their ProGuard names.
package com.badlogic.gdx.e.a.b;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class d extends Label {
    public d(CharSequence text, a style) {
        super(text, style);
    }

    public static class a extends Label.LabelStyle {
        public a(BitmapFont font, Color fontColor) {
            super(font, fontColor);
        }
    }
}
