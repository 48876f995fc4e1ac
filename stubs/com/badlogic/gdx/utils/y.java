// Stand-in for libGDX's PooledLinkedList under its ProGuard name: hands each call on to the real class.
package com.badlogic.gdx.utils;

public class y<T> extends PooledLinkedList<T> {
    public y(int maxPoolSize) {
        super(maxPoolSize);
    }

    public void a() {
        iter();
    }

    public T b() {
        return next();
    }

    public void c() {
        remove();
    }

    public void a(T object) {
        add(object);
    }
}
