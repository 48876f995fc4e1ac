// Stand-in for libGDX's scene2d Touchable under its ProGuard name: holds the real constants.
package com.badlogic.gdx.e.a;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class j {
    public static final Touchable enabled = Touchable.enabled;
    public static final Touchable disabled = Touchable.disabled;
    public static final Touchable childrenOnly = Touchable.childrenOnly;

    private j() {
    }
}
