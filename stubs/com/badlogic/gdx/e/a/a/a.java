// Stand-in for libGDX's scene2d Actions under its ProGuard name: hands each call on to the real class.
package com.badlogic.gdx.e.a.a;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

public class a extends Actions {
    public static SequenceAction a(Action first, Action second) {
        return sequence(first, second);
    }

    public static RepeatAction a(Action action) {
        return forever(action);
    }

    public static RemoveActorAction a() {
        return removeActor();
    }

    public static AlphaAction a(float duration) {
        return fadeOut(duration);
    }

    public static AlphaAction b(float duration) {
        return fadeIn(duration);
    }

    public static AlphaAction a(float duration, Interpolation interpolation) {
        return fadeOut(duration, interpolation);
    }

    public static AlphaAction b(float duration, Interpolation interpolation) {
        return fadeIn(duration, interpolation);
    }
}
