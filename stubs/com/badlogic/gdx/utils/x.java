// Stand-in for libGDX's Pool under its ProGuard name: hands each call on to the real class.
package com.badlogic.gdx.utils;

public abstract class x<T> extends Pool<T> {
    public x(int initialCapacity, int max) {
        super(initialCapacity, max);
    }

    protected abstract T b();

    @Override
    protected T newObject() {
        return b();
    }

    public T c() {
        return obtain();
    }

    public void a(T object) {
        free(object);
    }
}
