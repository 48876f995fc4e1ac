// Stand-in for libGDX's Array under its ProGuard name: hands each call on to the real class.
package com.badlogic.gdx.utils;

public class a_2<T> extends Array<T> {
    public a_2(int capacity) {
        super(capacity);
    }

    public void a(T value) {
        add(value);
    }
}
