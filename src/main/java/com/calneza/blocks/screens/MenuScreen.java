package com.calneza.blocks.screens;

import com.badlogic.gdx.e.a.a.a;
import com.badlogic.gdx.e.a.b.b;
import com.badlogic.gdx.e.a.b.c;
import com.badlogic.gdx.e.a.b.d;
import com.badlogic.gdx.e.a.b.x;
import com.badlogic.gdx.e.a.e;
import com.badlogic.gdx.e.a.i;
import com.badlogic.gdx.e.a.j;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.o;
import com.calneza.blocks.Assets;
import com.calneza.blocks.BlockGame;
import com.calneza.blocks.Prefs;
import com.calneza.blocks.Utils;

public class MenuScreen implements o {

    private SpriteBatch batch = new SpriteBatch();
    BlockGame game = new BlockGame();
    i stage;

    /**
     * Package-visible so RestartClickListener can build a fresh start menu.
     */
    final e buildMenu() {
        e root = new e();

        // Start button overlay
        x startOverlay = new x();
        // Must match the 480 by Utils.screenWidth() viewport made in the constructor.
        startOverlay.a(0, 0, 480, Utils.screenWidth());
        startOverlay.a(j.enabled);
        startOverlay.a(new StartClickListener(this, root));
        startOverlay.g(100);
        startOverlay.f(50);
        startOverlay.b(new c(Assets.skin, "title"));
        b highscoreGroup = new b();
        highscoreGroup.f(10);
        highscoreGroup.b(new c(Assets.skin, "highscore-symbol"));
        // The high score is turned into text once, at build time, so this label does not update
        // later.
        highscoreGroup.b(new d("" + Prefs.getHighscore(), new d.a(Assets.fontYellowSmall, com.badlogic.gdx.graphics.Color.WHITE)));
        startOverlay.b(highscoreGroup);

        c startText = new c(Assets.skin, "tap-to-start");
        // Centers the text: 480 / 2 minus half its width.
        startText.b(480 / 2 - startText.k() / 2);
        startText.c((float) Utils.screenWidth() * 0.15f);
        startText.a(a.a(a.a(a.a(0.5f, com.badlogic.gdx.math.d.v), a.b(0.5f, com.badlogic.gdx.math.d.v))));
        startText.a(j.disabled);

        root.a(j.childrenOnly);
        root.b(startOverlay);
        root.b(startText);

        return root;
    }

    private e buildGameOverMenu() {
        e root = new e();
        root.a(j.childrenOnly);

        // Transparent background
        c bgActor = new c(Assets.skin, "bg-solid");
        bgActor.b(0, 0, 0, 0.7f);
        // Both sizes add 2 * 20 and the position is -20, -20, so the backdrop reaches 20 units
        // past every edge.
        bgActor.d(480 + 2 * 20);
        bgActor.e(Utils.screenWidth() + 2 * 20);
        bgActor.a(-20, -20);
        root.b(bgActor);

        // Restart button overlay
        x restartOverlay = new x();
        restartOverlay.a(0, 0, 480, Utils.screenWidth());
        restartOverlay.a(j.enabled);
        restartOverlay.a(new RestartClickListener(this, root));
        restartOverlay.g((float) Utils.screenWidth() * 0.3f);

        e modal = new e();

        c block = new c(Assets.skin, "block");
        modal.b(block.k(), block.l());
        modal.b(block);

        // Scores
        x scoresGroup = new x();
        scoresGroup.f(10);
        b highscoreGroup = new b();
        highscoreGroup.f(10);
        highscoreGroup.b(new c(Assets.skin, "highscore-symbol-black"));
        highscoreGroup.b(new d("" + Prefs.getHighscore(), new d.a(Assets.fontYellowSmall, com.badlogic.gdx.graphics.Color.WHITE)));
        scoresGroup.b(highscoreGroup);
        // The score is read when the game-over menu is built, so it shows the value at the moment
        // of losing.
        scoresGroup.b(new d("" + game.getScore(), new d.a(Assets.fontWhiteMedium, com.badlogic.gdx.graphics.Color.WHITE)));
        scoresGroup.G();
        scoresGroup.a(modal.k() / 2, modal.l() / 2);
        modal.b(scoresGroup);

        restartOverlay.b(modal);

        root.b(restartOverlay);

        c startText = new c(Assets.skin, "tap-to-start");
        startText.b(480 / 2 - startText.k() / 2);
        startText.c((float) Utils.screenWidth() * 0.15f);
        startText.a(a.a(a.a(a.a(0.5f, com.badlogic.gdx.math.d.v), a.b(0.5f, com.badlogic.gdx.math.d.v))));
        startText.a(j.disabled);
        root.b(startText);

        root.b(1, 1, 1, 0);
        root.a(a.b(0.5f));

        return root;
    }

    public MenuScreen() {
        // The stage, the overlays and the projection in render all use 480 by Utils.screenWidth()
        // and must change together.
        com.badlogic.gdx.utils.c.a viewport = new com.badlogic.gdx.utils.c.a(480, Utils.screenWidth());
        this.stage = new i(viewport, batch);

        stage.b(buildMenu());
    }

    @Override
    public void a() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void a(float delta) {
        // The state is taken before update so the game-over menu is added once, on the change into
        // LOST, not on every frame.
        BlockGame.GameState prevState = game.getState();
        game.update(delta);

        if (game.getState() != prevState) {
            if (game.getState() == BlockGame.GameState.LOST) {
                // game lost
                stage.b(buildGameOverMenu());
            }
        }

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(16384); // GL_COLOR_BUFFER_BIT
        Gdx.gl.glEnable(3042); // GL_BLEND
        Gdx.gl.glBlendFunc(770, 771); // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Matrix4 matrix = new Matrix4();
        // Same extents as the stage viewport, so game drawing and menus line up.
        matrix.setToOrtho(0, 480, 0, Utils.screenWidth(), 0, 1);
        batch.setProjectionMatrix(matrix);
        batch.setTransformMatrix(new Matrix4());

        batch.begin();

        game.render(batch);

        batch.end();

        // The stage comes after game.render, so menus draw over the game.
        stage.g().a();
        stage.b();
        stage.a();
    }

    @Override
    public void a(int width, int height) {
        stage.g().a(width, height, false);
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

}
