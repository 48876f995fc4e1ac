/*
 * Shows a centred logo while an AssetManager loads, then calls the finish listener. show must run
 * before render, because it creates the logo texture and the stage. render advances loading each
 * frame. Once update reports that everything is loaded, render calls onFinish on that frame and on
 * each later frame the screen keeps rendering.
 */
package com.calneza.blocks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class SplashScreen implements Screen {
    private Stage stage;

    private Image logo;

    private Texture logoTexture;

    private FinishListener finishListener;

    private AssetManager assets;

    public interface FinishListener {
        void onFinish();
    }

    public SplashScreen(AssetManager assets, FinishListener finishListener) {
        this.finishListener = finishListener;
        this.assets = assets;
    }

    @Override
    public void show() {
        // Load the logo
        logoTexture = new Texture(Gdx.files.internal("splash.png"));
        logo = new Image(logoTexture);

        stage = new Stage(new FitViewport(480, 800));
        stage.addActor(logo);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glClearColor(1, 1, 1, 1);

        // AssetManager.update loads a step per call and returns true once the queue is finished.
        if (assets.update()) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        // Re-centred every frame so the logo stays in the middle after a resize.
        logo.setPosition((stage.getWidth() - logo.getWidth()) / 2, (stage.getHeight() - logo.getHeight()) / 2);

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true re-centres the camera so the 480 by 800 stage stays centred.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
        // The frame that finishes still draws the logo, so its texture is freed after that frame.
        Gdx.app.postRunnable(logoTexture::dispose);
    }

    @Override
    public void dispose() {
    }
}
