/*
 * Plays BlockGame frame by frame on a grid the tests fill cell by cell, and checks energy, score,
 * tail, power-ups and game over. The harness loads real assets and reaches the game's private
 * grid, nested entity classes and fields by reflection. Each test places coins, bricks or walls,
 * then steps update at 1/60 s until the head climbs past a height or the game is lost. Dragging is
 * faked by stubbing the shared Gdx.input mock, which is reset after every test. Coins with a
 * negative value stand for power-ups: -1 power, -2 ghost, -3 magnet.
 */
package com.calneza.blocks;

import static com.calneza.blocks.GdxHarness.call;
import static com.calneza.blocks.GdxHarness.get;
import static com.calneza.blocks.GdxHarness.make;
import static com.calneza.blocks.GdxHarness.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.calneza.blocks.ads.Analytics;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules of play, power-ups and game over on a BlockGame whose cells the tests lay out. */
public class BlockGameTest {
    /**
     * A fresh game per test, started before each one.
     */
    private BlockGame game;
    /**
     * BlockGame's private grid, held as Object and driven only through GdxHarness.call.
     */
    private Object grid;

    @Before
    public void setUp() {
        GdxHarness.loadAssets();
        // A mock sink keeps game events away from stdout and from any sink an earlier test
        // installed.
        Analytics.setSink(mock(Analytics.EventSink.class));
        game = new BlockGame();
        game.start();
        grid = get(game, "grid");
    }

    @After
    public void stopTouching() {
        // Gdx.input is one mock for the whole JVM, so a drag left stubbed would steer the next
        // test.
        when(Gdx.input.isTouched()).thenReturn(false);
    }

    /**
     * Sets a grid cell through the grid's own setCell.
     */
    private void put(int row, int col, Object entity) {
        call(grid, "setCell", row, col, entity);
    }

    private Object coin(int row, int col, int value) {
        // Cells are 96 pixels wide, so the centre of column c is c * 96 + 48; row 2, column 2
        // gives (240, 240), right where the head climbs.
        return make(game, "Coin", col * 96 + 48.0, row * 96 + 48.0, value);
    }

    private double head(String axis) {
        // Reads headX or headY as the axis picks.
        return (Double) get(game, "head" + axis);
    }

    /** Runs frames until the head has climbed past y, or the game is lost. */
    private void climbTo(double y) {
        // The 1000-frame cap lets a game that never climbs fail its assertion instead of hanging
        // the run.
        for (int i = 0; i < 1000 && head("Y") < y && game.getState() != BlockGame.GameState.LOST; i++) {
            game.update(1 / 60f);
        }
    }

    private void drag(int dx, int frames) {
        // Each frame then reports a touch that moved dx pixels sideways.
        when(Gdx.input.isTouched()).thenReturn(true);
        when(Gdx.input.getDeltaX()).thenReturn(dx);
        for (int i = 0; i < frames; i++) {
            game.update(1 / 60f);
        }
    }

    @Test
    public void aCoinAddsItsValueToEnergyAndTheTailGrowsToIt() {
        // Column 2 is where the head climbs, so it passes through this coin.
        put(2, 2, coin(2, 2, 3));
        climbTo(300);
        // Starting energy 10 plus the coin's 3.
        assertEquals(13, game.energy);
        assertNull(call(grid, "getCell", 2, 2));
        climbTo(500);
        // Once the tail has caught up, its length equals the energy, 13.
        assertEquals(13, game.tailLength);
    }

    @Test
    public void eachBrickHitCostsOneEnergyScoresOneAndEmitsParticles() {
        // A brick that takes three hits.
        put(2, 2, call(grid, "makeBrick", 2, 2, 3));
        // Stops at the first frame that scores, so the checks below see exactly one hit.
        for (int i = 0; i < 100 && game.getScore() == 0; i++) {
            game.update(1 / 60f);
        }
        // One hit: energy 10 - 1 = 9, score 1, and five particles.
        assertEquals(9, game.energy);
        assertEquals(1, game.getScore());
        assertEquals(5, get(get(game, "particles"), "count"));
        climbTo(300);
        // After all three hits energy is 10 - 3 = 7, score is 3, and the brick's cell is empty.
        assertEquals(7, game.energy);
        assertEquals(3, game.getScore());
        assertNull(call(grid, "getCell", 2, 2));
    }

    @Test
    public void aHitAtZeroEnergyEndsTheGameAndScoresNothing() {
        Analytics.EventSink events = mock(Analytics.EventSink.class);
        Analytics.setSink(events);
        Prefs.setHighscore(0);
        // With no energy left, the first brick hit loses the game.
        game.energy = 0;
        put(2, 2, call(grid, "makeBrick", 2, 2, 3));
        climbTo(300);
        assertEquals(BlockGame.GameState.LOST, game.getState());
        assertEquals(0, game.getScore());
        // The loss is logged as "Lose" with action "0" and value 0, the score reached.
        verify(events).log("Lose", "0", "", 0L);
        // A score of 0 leaves the stored high score as it was.
        assertEquals(0, Prefs.getHighscore());
    }

    @Test
    public void powerBreaksBricksInOneHitForTheirHitsAndSpeedsUp() {
        // Power coin below a 30-hit brick in the same column.
        put(1, 2, coin(1, 2, -1));
        put(3, 2, call(grid, "makeBrick", 3, 2, 30));
        climbTo(420);
        // The timer started near 8 s and has ticked for the frames since pickup.
        assertTrue(game.powerTimer > 7 && game.powerTimer < 8);
        // Under power the brick breaks in one hit, costs no energy and scores all 30 of its hits.
        assertEquals(10, game.energy);
        assertEquals(30, game.getScore());
        assertNull(call(grid, "getCell", 3, 2));
        assertTrue(game.speed > 300);
    }

    @Test
    public void wallsStopSteeringUntilGhostLetsTheHeadThrough() {
        // Rows 0 to 3 of column 2 become walls.
        for (int row = 0; row < 4; row++) {
            put(row, 2, call(grid, "makeWall", row, 2));
        }
        // Fifteen frames dragging 30 pixels left leave the head at x 207; the walls hold it there.
        drag(-30, 15);
        assertEquals(207.0, head("X"), 0.001);

        // A ghost coin placed on the head's own x, 207, where it will climb into it.
        put(1, 2, make(game, "Coin", 207.0, 100.0, -2));
        drag(-30, 20);
        assertTrue(game.ghostTimer > 7 && game.ghostTimer < 8);
        // With ghost active the same drag carries the head past the walls to x below 150.
        assertTrue(head("X") < 150);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void magnetPullsCoinsOnScreenToTheHead() {
        // Magnet coin in the head's column, and a value-2 coin two columns away that the head
        // would never touch.
        put(1, 2, coin(1, 2, -3));
        Object pulled = coin(3, 0, 2);
        put(3, 0, pulled);
        climbTo(150);
        assertTrue(game.magnetTimer > 7 && game.magnetTimer < 8);
        // The magnet lifts the coin out of the grid and into the moving entities.
        assertNull(call(grid, "getCell", 3, 0));
        assertTrue(((com.badlogic.gdx.utils.Array<Object>) get(game, "entities")).contains(pulled, true));
        // Runs frames until the pulled coin reaches the head: energy 10 + 2 = 12.
        for (int i = 0; i < 120 && game.energy == 10; i++) {
            game.update(1 / 60f);
        }
        assertEquals(12, game.energy);
    }

    @Test
    public void patternRowsPlaceTheirBricks() {
        // rowFive fills every column of row 20; rowTwo leaves exactly two bricks in row 22.
        call(grid, "placePattern", 20, BlockPatterns.rowFive);
        call(grid, "placePattern", 22, BlockPatterns.rowTwo);
        int bricks = 0;
        for (int col = 0; col < 5; col++) {
            assertTrue(call(grid, "getCell", 20, col).getClass().getSimpleName().equals("Brick"));
            Object cell = call(grid, "getCell", 22, col);
            bricks += cell != null && cell.getClass().getSimpleName().equals("Brick") ? 1 : 0;
        }
        assertEquals(2, bricks);
    }

    @Test
    public void rowsBelowSixAreEmptyAndLaterRowsAreFilled() {
        int filled = 0;
        // Rows 0 to 5 must be empty; rows 6 to 39, 170 cells in all, must hold more than 30
        // entities.
        for (int row = 0; row < 40; row++) {
            for (int col = 0; col < 5; col++) {
                Object cell = call(grid, "getCell", row, col);
                if (row < 6) {
                    assertNull(cell);
                } else if (cell != null) {
                    filled++;
                }
            }
        }
        assertTrue(filled > 30);
    }

    @Test
    public void renderDrawsEveryPowerUpWithoutFailing() {
        put(1, 2, coin(1, 2, -3));
        put(3, 0, coin(3, 0, 2));
        climbTo(150);
        // Turns on ghost too, so one render draws power-ups, magnet and ghost together.
        game.ghostTimer = 1;
        com.badlogic.gdx.graphics.g2d.SpriteBatch batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
        batch.begin();
        game.render(batch);
        batch.end();
    }

    @Test
    public void renderReadsFromTheRowUpdateScrolledToWhenTheViewBottomIsJustBelowZero() {
        set(game, "scrollY", 399.5);
        set(game, "headY", 399.5);
        // With scroll and head at 399.5 the view's bottom sits just below zero; a short update
        // scrolls, and render must read the rows it scrolled to without failing.
        game.update(0.001f);
        com.badlogic.gdx.graphics.g2d.SpriteBatch batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
        batch.begin();
        game.render(batch);
        batch.end();
    }
}
