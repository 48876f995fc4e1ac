/*
 * Drives the whole app through BlocksGame.render on the shared harness: the splash loads assets,
 * the menu starts a game on a tap, loss brings the game-over menu, and a tap there starts a new
 * game. Analytics events and the app logger are mocks, so tests check the "Start" and "Lose"
 * events and the "Showing ad" log line. playUntilLost forces a loss on the first brick hit with a
 * chosen score. Gdx.gl and Gdx.input are shared mocks, so their calls and stubs are reset where a
 * test depends on them.
 */
package com.calneza.blocks.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calneza.blocks.Assets;
import com.calneza.blocks.BlockGame;
import com.calneza.blocks.BlocksGame;
import com.calneza.blocks.GdxHarness;
import com.calneza.blocks.Prefs;
import com.calneza.blocks.ads.Analytics;
import com.calneza.blocks.ads.Interstitials;
import org.junit.Before;
import org.junit.Test;

/** Splash, menu, play, game over, restart and the default interstitial, through BlocksGame as it joins its screens. */
public class GameFlowTest {
    private BlocksGame blocks;
    private Analytics.EventSink events;
    private ApplicationLogger log;

    @Before
    public void setUp() {
        GdxHarness.start();
        // The GL mock is shared, so earlier tests' calls are cleared before glClearColor is
        // counted.
        clearInvocations(Gdx.gl);
        events = mock(Analytics.EventSink.class);
        Analytics.setSink(events);
        log = mock(ApplicationLogger.class);
        // Ads with no launcher report through the app logger, which this mock records.
        Gdx.app.setApplicationLogger(log);
        blocks = new BlocksGame();
        blocks.create();
        // The stage is sized to the harness's 480 by 800 screen.
        blocks.resize(480, 800);
    }

    private MenuScreen toMenu() throws InterruptedException {
        // The splash loads on other threads; each frame sleeps 1 ms to give loading time, up to
        // 5000 frames.
        for (int i = 0; i < 5000 && !(blocks.getScreen() instanceof MenuScreen); i++) {
            blocks.render();
            Thread.sleep(1);
        }
        return (MenuScreen) blocks.getScreen();
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            blocks.render();
        }
    }

    /**
     * Collects label texts depth-first, each followed by a space.
     */
    private static String labels(Actor actor) {
        if (actor instanceof Label) {
            return ((Label) actor).getText() + " ";
        }
        String text = "";
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                text += labels(child);
            }
        }
        return text;
    }

    private MenuScreen playUntilLost(int score) throws InterruptedException {
        MenuScreen menu = toMenu();
        // A tap in the middle of the menu starts play.
        GdxHarness.tap(240, 400);
        BlockGame game = menu.game;
        // Energy 0 with a brick in the head's column makes the first hit lose, with the score set
        // to the given value.
        GdxHarness.set(game, "energy", 0);
        GdxHarness.set(game, "score", score);
        Object grid = GdxHarness.get(game, "grid");
        GdxHarness.call(grid, "setCell", 2, 2, GdxHarness.call(grid, "makeBrick", 2, 2, 5));
        for (int i = 0; i < 300 && game.getState() != BlockGame.GameState.LOST; i++) {
            blocks.render();
        }
        return menu;
    }

    @Test
    public void splashIsCentredOnWhileLoadingThenTheMenuReplacesIt() throws InterruptedException {
        assertTrue(blocks.getScreen() instanceof SplashScreen);
        blocks.render();
        Actor logo = (Actor) GdxHarness.get(blocks.getScreen(), "logo");
        // Centred: x is (480 - width) / 2 and y is (800 - height) / 2.
        assertEquals((480 - logo.getWidth()) / 2, logo.getX(), 0.001);
        assertEquals((800 - logo.getHeight()) / 2, logo.getY(), 0.001);
        // The splash clears to white.
        verify(Gdx.gl, atLeastOnce()).glClearColor(1, 1, 1, 1);

        toMenu();
        assertTrue(Assets.fontLetters.getData().hasGlyph('M'));
        assertNotNull(Assets.skin.getDrawable("tap-to-start"));
        assertNotNull(Assets.ingameBg);
        assertNotNull(Assets.startBg);
    }

    @Test
    public void menuShowsTheHighScoreAndATapStartsTheGameAndRemovesIt() throws InterruptedException {
        Prefs.setHighscore(42);
        MenuScreen menu = toMenu();
        Group root = (Group) menu.stage.getActors().first();
        // The only label on the menu is the high score.
        assertEquals("42 ", labels(root));
        frames(15);
        // The last child, tap-to-start, fades; after 15 frames its alpha is below 1.
        Actor tapToStart = root.getChildren().peek();
        assertTrue(tapToStart.getColor().a < 1);

        GdxHarness.tap(240, 400);
        assertEquals(BlockGame.GameState.ONGOING, menu.game.getState());
        frames(20);
        // Twenty frames after the tap the menu's actors are gone.
        assertEquals(0, menu.stage.getActors().size);
    }

    @Test
    public void theHeadClimbsTheViewFollowsAndDraggingSteers() throws InterruptedException {
        MenuScreen menu = toMenu();
        GdxHarness.tap(240, 400);
        frames(30);
        double headY = (Double) GdxHarness.get(menu.game, "headY");
        assertTrue(headY > 50);
        // The view follows the head but never scrolls below 150.
        assertEquals(Math.max(150.0, headY), (Double) GdxHarness.get(menu.game, "scrollY"), 0.001);
        // With no drag the head stays in the middle column, x 240.
        assertEquals(240.0, (Double) GdxHarness.get(menu.game, "headX"), 0.001);

        when(Gdx.input.isTouched()).thenReturn(true);
        when(Gdx.input.getDeltaX()).thenReturn(-10);
        try {
            frames(10);
        } finally {
            // Reset in finally so a failed check does not leave the shared mock touched.
            when(Gdx.input.isTouched()).thenReturn(false);
        }
        assertTrue((Double) GdxHarness.get(menu.game, "headX") < 200);
    }

    @Test
    public void energyBelowZeroEndsTheGameWithTheGameOverMenu() throws InterruptedException {
        Prefs.setHighscore(3);
        MenuScreen menu = playUntilLost(57);

        assertEquals(BlockGame.GameState.LOST, menu.game.getState());
        // One actor, the game-over menu, showing the score 57.
        assertEquals(1, menu.stage.getActors().size);
        assertTrue(labels(menu.stage.getActors().first()).contains("57"));
        verify(log).log("Interstitials", "Showing ad");
        // The loss is logged with action "40" and the score 57 as value, and 57 beats the stored
        // 3.
        verify(events).log("Lose", "40", "", 57L);
        assertEquals(57, Prefs.getHighscore());
    }

    @Test
    public void aGameLostWithNoScoreShowsNoAd() throws InterruptedException {
        playUntilLost(0);
        // A score of 0 shows no ad, so nothing is logged at all.
        verify(log, never()).log(anyString(), anyString());
    }

    @Test
    public void aTapOnTheGameOverMenuStartsANewGameAndBringsBackTheMenu() throws InterruptedException {
        MenuScreen menu = playUntilLost(7);
        // The play count as it stands before the new game.
        int plays = Prefs.getPlayCount();

        GdxHarness.tap(240, 400);
        frames(20);

        // The new game waits paused with its score back at 0.
        assertEquals(BlockGame.GameState.PAUSED, menu.game.getState());
        assertEquals(0, menu.game.getScore());
        assertEquals(plays + 1, Prefs.getPlayCount());
        // The "Start" action is the play count itself below 10, otherwise rounded down to a
        // multiple of 5, e.g. 12 gives "10"; the value is the count.
        verify(events).log("Start", (plays + 1 < 10 ? plays + 1 : (plays + 1) / 5 * 5) + "", "", (long) plays + 1);
        assertEquals(1, menu.stage.getActors().size);
        // The menu is back and shows just the high score.
        assertEquals(Prefs.getHighscore() + " ", labels(menu.stage.getActors().first()));
    }

    @Test
    public void theDefaultInterstitialLogsShowingAd() {
        // With no launcher installed, the listener is the default one, which logs instead of
        // showing.
        Interstitials.getListener().show();
        verify(log).log("Interstitials", "Showing ad");
    }
}
