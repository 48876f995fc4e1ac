/*
 * Runs the game and its menus on one screen. render updates the BlockGame, draws it with a fixed
 * 480-wide projection, and then draws a scene2d stage of overlays on top. Tapping the start menu
 * starts the game through StartClickListener. When an update moves the game into LOST, a game-over
 * overlay is added, and tapping it resets the game and brings back the start menu. The listeners
 * reach game, stage and buildMenu directly.
 */
package com.calneza.blocks.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.calneza.blocks.Assets;
import com.calneza.blocks.BlockGame;
import com.calneza.blocks.Prefs;
import com.calneza.blocks.Utils;

public class MenuScreen implements Screen {

    /**
     * Shared by the stage and by the game's own drawing in render.
     */
    private SpriteBatch batch = new SpriteBatch();
    BlockGame game = new BlockGame();
    Stage stage;

    /**
     * Builds a fresh start menu on each call, so the highscore label shows the value stored at
     * build time.
     */
    final Group buildMenu() {
        Group root = new Group();

        // Start button overlay
        VerticalGroup startOverlay = new VerticalGroup();
        // Must match the 480 by Utils.viewportHeight() viewport made in the constructor.
        startOverlay.setBounds(0, 0, 480, Utils.viewportHeight());
        // The overlay spans the whole viewport, so a tap anywhere reaches StartClickListener,
        // which fades out and removes root.
        startOverlay.setTouchable(Touchable.enabled);
        startOverlay.addListener(new StartClickListener(this, root));
        startOverlay.padTop(100);
        startOverlay.space(50);
        startOverlay.addActor(new Image(Assets.skin, "title"));
        HorizontalGroup highscoreGroup = new HorizontalGroup();
        highscoreGroup.space(10);
        highscoreGroup.addActor(new Image(Assets.skin, "highscore-symbol"));
        highscoreGroup.addActor(new Label("" + Prefs.getHighscore(), new Label.LabelStyle(Assets.fontYellowSmall, Color.WHITE)));
        startOverlay.addActor(highscoreGroup);

        Image startText = new Image(Assets.skin, "tap-to-start");
        startText.setX(480 / 2 - startText.getWidth() / 2);
        startText.setY(Utils.viewportHeight() * 0.15f);
        // Fades out over 0.5 s and back in over 0.5 s, repeating every second.
        startText.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.sine), Actions.fadeIn(0.5f, Interpolation.sine))));
        // The text sits above the overlay, so disabling it lets taps fall through to the overlay.
        startText.setTouchable(Touchable.disabled);

        // Only the children take taps; the root group never catches them itself.
        root.setTouchable(Touchable.childrenOnly);
        root.addActor(startOverlay);
        root.addActor(startText);

        return root;
    }

    private Group buildGameOverMenu() {
        Group root = new Group();
        root.setTouchable(Touchable.childrenOnly);

        // Transparent background
        Image bgActor = new Image(Assets.skin, "bg-solid");
        bgActor.setColor(0, 0, 0, 0.7f);
        // The backdrop reaches 20 units past each edge, from -20 to 500 across, so the dark tint
        // leaves no gap at the borders.
        bgActor.setWidth(480 + 2 * 20);
        bgActor.setHeight(Utils.viewportHeight() + 2 * 20);
        bgActor.setPosition(-20, -20);
        root.addActor(bgActor);

        // Restart button overlay
        VerticalGroup restartOverlay = new VerticalGroup();
        restartOverlay.setBounds(0, 0, 480, Utils.viewportHeight());
        restartOverlay.setTouchable(Touchable.enabled);
        restartOverlay.addListener(new RestartClickListener(this, root));
        // Pushes the modal down by 30% of the viewport height, for example 240 when the height is
        // 800.
        restartOverlay.padTop(Utils.viewportHeight() * 0.3f);

        Group modal = new Group();

        Image block = new Image(Assets.skin, "block");
        modal.setSize(block.getWidth(), block.getHeight());
        modal.addActor(block);

        // Scores
        VerticalGroup scoresGroup = new VerticalGroup();
        scoresGroup.space(10);
        HorizontalGroup highscoreGroup = new HorizontalGroup();
        highscoreGroup.space(10);
        highscoreGroup.addActor(new Image(Assets.skin, "highscore-symbol-black"));
        highscoreGroup.addActor(new Label("" + Prefs.getHighscore(), new Label.LabelStyle(Assets.fontYellowSmall, Color.WHITE)));
        scoresGroup.addActor(highscoreGroup);
        // The score is read once here, on the frame the game was lost.
        scoresGroup.addActor(new Label("" + game.getScore(), new Label.LabelStyle(Assets.fontWhiteMedium, Color.WHITE)));
        scoresGroup.pack();
        scoresGroup.setPosition(modal.getWidth() / 2, modal.getHeight() / 2);
        modal.addActor(scoresGroup);

        restartOverlay.addActor(modal);

        root.addActor(restartOverlay);

        Image startText = new Image(Assets.skin, "tap-to-start");
        startText.setX(480 / 2 - startText.getWidth() / 2);
        startText.setY(Utils.viewportHeight() * 0.15f);
        startText.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f, Interpolation.sine), Actions.fadeIn(0.5f, Interpolation.sine))));
        startText.setTouchable(Touchable.disabled);
        root.addActor(startText);

        // Starts fully transparent and fades in over half a second.
        root.setColor(1, 1, 1, 0);
        root.addAction(Actions.fadeIn(0.5f));

        return root;
    }

    public MenuScreen() {
        // The stage, the overlays and the projection in render all use 480 by Utils.viewportHeight()
        // and must change together.
        FitViewport viewport = new FitViewport(480, Utils.viewportHeight());
        this.stage = new Stage(viewport, batch);

        stage.addActor(buildMenu());
    }

    @Override
    public void show() {
        // Routes input to the stage so the overlay listeners receive taps.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        // Comparing the state before and after update adds the game-over overlay once, on the
        // frame the game enters LOST, and not on every frame it stays lost.
        BlockGame.GameState prevState = game.getState();
        game.update(delta);

        if (game.getState() != prevState) {
            if (game.getState() == BlockGame.GameState.LOST) {
                // game lost
                stage.addActor(buildGameOverMenu());
            }
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The game is drawn over the full window with the fixed ortho projection below;
        // stage.getViewport().apply() later switches back to the fitted viewport for the menus.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Matrix4 matrix = new Matrix4();
        matrix.setToOrtho(0, 480, 0, Utils.viewportHeight(), 0, 1);
        batch.setProjectionMatrix(matrix);
        batch.setTransformMatrix(new Matrix4());

        batch.begin();

        game.render(batch);

        batch.end();

        // The stage is drawn after the game so the menus appear on top; act() with no argument
        // uses the frame's delta time.
        stage.getViewport().apply();
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Updates the fitted viewport without re-centring the camera.
        stage.getViewport().update(width, height, false);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }

}
