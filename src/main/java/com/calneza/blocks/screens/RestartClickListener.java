/*
 * Reacts to a tap on the game-over overlay by asking the game to reset, fading out and removing
 * that overlay's root, and adding a new start menu whose listener starts the next round.
 */
package com.calneza.blocks.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RestartClickListener extends ClickListener {
    final MenuScreen screen;
    final Group root;

    RestartClickListener(MenuScreen screen, Group root) {
        this.screen = screen;
        this.root = root;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.game.requestReset();
        root.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.removeActor()));
        // Blocks further taps during the fade.
        root.setTouchable(Touchable.disabled);
        screen.stage.addActor(screen.buildMenu());
    }
}
