/*
 * Builds one libGDX environment per JVM that every game test shares, plus reflection helpers for
 * BlockGame's private members. start() is synchronized and guarded by input, so the first caller
 * builds the headless app, GL mock, spied Graphics and Input mock, and later callers return at
 * once. loadAssets() calls start() first and loads assets only while Assets.atlas is still null.
 * tap() needs a processor, which only exists after the game has called setInputProcessor on the
 * mocked Input. get, set, call and make turn reflection failures into AssertionErrors so a bad
 * name fails the test.
 */
package com.calneza.blocks;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import org.mockito.stubbing.Answer;

/**
 * Runs libGDX's headless backend once per test JVM: a Mockito GL20 that lets shaders compile and
 * link, a 480 by 800 screen, and an Input whose touches the tests set and whose processor they
 * read back. Also reaches the game's private parts by name.
 */
public final class GdxHarness {
    /** Where the game's preferences go, as a path under the user's home, like the backend's own. */
    public static final String PREFS_DIR = Paths.get(System.getProperty("user.home"))
        .relativize(Paths.get("target", "prefs").toAbsolutePath()) + "/";
    /**
     * Non-null once start() has run; it is the guard against a second setup.
     */
    public static Input input;
    /**
     * Whatever the game last passed to setInputProcessor, captured by the mock.
     */
    public static InputProcessor processor;

    public static synchronized void start() {
        if (input != null) {
            return;
        }
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.preferencesDirectory = PREFS_DIR;
        // Removes the preferences file an earlier run left, so a run begins with no saved high
        // score or play count.
        new File("target/prefs/com.calneza.blocks").delete();
        // The headless app fills in Gdx.app, Gdx.graphics and the rest; the empty adapter has no
        // game of its own.
        new HeadlessApplication(new ApplicationAdapter() { }, config);
        // Unstubbed GL calls do nothing and return zero.
        GL20 gl = mock(GL20.class);
        // OpenGL treats a handle of 0 as failure, so shaders and programs get handle 1.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Answers the status queries: writes 1 into the buffer for compile or link status and 0
        // for anything else, so glGetShaderiv(s, GL_COMPILE_STATUS, buf) sets buf[0] to 1 and
        // every shader compiles.
        Answer<Void> status = call -> {
            int name = call.getArgument(1);
            ((IntBuffer) call.getArgument(2)).put(0,
                name == GL20.GL_COMPILE_STATUS || name == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        // Both fields are set, so code that reads either gets the mock.
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        // The spy keeps the headless behaviour but fixes the screen at 480 by 800 and each frame
        // at 1/60 s, so frame counts give the same motion every run.
        Graphics graphics = spy(Gdx.graphics);
        doReturn(480).when(graphics).getWidth();
        doReturn(800).when(graphics).getHeight();
        doReturn(1 / 60f).when(graphics).getDeltaTime();
        Gdx.graphics = graphics;
        input = mock(Input.class);
        // Stores the processor the game installs, so tap() can send to it.
        doAnswer(call -> processor = call.getArgument(0)).when(input).setInputProcessor(any());
        Gdx.input = input;
    }

    /** What BlocksGame's splash loads, loaded at once. */
    public static void loadAssets() {
        start();
        // Assets are loaded once per JVM; a loaded atlas means the rest is loaded too.
        if (Assets.atlas == null) {
            Assets.queueAssets();
            // Blocks until the queued files are loaded, then finishLoading takes what it needs
            // from the manager.
            Assets.assetManager.finishLoading();
            Assets.finishLoading();
        }
    }

    /** A tap at a point of the 480 by 800 screen, y downwards, sent to the current processor. */
    public static void tap(int x, int y) {
        processor.touchDown(x, y, 0, 0);
        processor.touchUp(x, y, 0, 0);
    }

    public static Object get(Object target, String name) {
        try {
            // Searches the target's class and then its superclasses for the field.
            Field field = field(target.getClass(), name);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            field(target.getClass(), name).set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the only method of that name declared by the target's class. */
    public static Object call(Object target, String name, Object... args) {
        try {
            // The first declared method with this name wins; parameter types are not compared, and
            // inherited methods are not searched.
            for (Method method : target.getClass().getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
            throw new AssertionError("no method " + name);
        } catch (ReflectiveOperationException e) {
            // Unwraps the InvocationTargetException, so the exception the called method threw is
            // what the test reports.
            throw new AssertionError(e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * Makes one of BlockGame's nested classes with its first constructor; game is the outer
     * instance of an inner class (Coin, Brick, Wall), or null for a static one (History).
     */
    public static Object make(BlockGame game, String nested, Object... args) {
        try {
            Class<?> type = Class.forName(BlockGame.class.getName() + "$" + nested);
            // Relies on the class having one constructor, since the first in the returned array is
            // used.
            Constructor<?> constructor = type.getDeclaredConstructors()[0];
            constructor.setAccessible(true);
            if (game == null) {
                return constructor.newInstance(args);
            }
            // An inner class's constructor takes the outer instance as its first argument, so the
            // game goes in front of the given arguments.
            Object[] all = new Object[args.length + 1];
            all[0] = game;
            System.arraycopy(args, 0, all, 1, args.length);
            return constructor.newInstance(all);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Walks up to Object; the catch below moves on to the superclass.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
