package com.calneza.blocks.screens;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.e.a.b.c;
import com.badlogic.gdx.e.a.i;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.o;

public class SplashScreen implements o {
    private i stage;

    private c logo;

    private com.badlogic.gdx.graphics.Texture logoTexture;

    private FinishListener finishListener;

    private AssetManager assets;

    public interface FinishListener {
        void onFinish();
    }

    /**
     * finishListener may be null; then loading finishes silently.
     */
    public SplashScreen(AssetManager assets, FinishListener finishListener) {
        this.finishListener = finishListener;
        this.assets = assets;
    }

    @Override
    public void a() {
        // Load the logo
        logoTexture = new com.badlogic.gdx.graphics.Texture(Gdx.files.internal("splash.png"));
        logo = new c(logoTexture);

        // A fixed 480 by 800 viewport, unlike MenuScreen.
        stage = new i(new com.badlogic.gdx.utils.c.a(480, 800));
        stage.b(logo);
    }

    @Override
    public void a(float delta) {
        Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT
        Gdx.gl.glClearColor(1, 1, 1, 1);

        // This check runs on every frame, so onFinish keeps being called each frame while it is
        // true; the listener must cope with repeated calls.
        if (assets.update()) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        // The position is recomputed every frame from the current sizes.
        logo.a((stage.h() - logo.k()) / 2, (stage.i() - logo.l()) / 2);

        stage.a(delta);
        stage.a();
    }

    @Override
    public void a(int width, int height) {
        stage.g().a(width, height, true);
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
        Gdx.input.setInputProcessor(null);
        // The frame that finishes still draws the logo, so its texture is freed after that frame.
        Gdx.app.postRunnable(logoTexture::dispose);
    }
}
