// Stand-in for libGDX's Screen under its ProGuard name: each real member hands on to the short one.
package com.badlogic.gdx;

public interface o extends Screen {
    void a();

    void a(float delta);

    void a(int width, int height);

    void b();

    void c();

    void d();

    default void show() {
        a();
    }

    default void render(float delta) {
        a(delta);
    }

    default void resize(int width, int height) {
        a(width, height);
    }

    default void pause() {
        b();
    }

    default void resume() {
        c();
    }

    default void hide() {
        d();
    }

    default void dispose() {
    }
}
