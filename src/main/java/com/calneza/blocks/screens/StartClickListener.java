/*
 * Reacts to a tap on the start menu by starting the game in the screen's shared BlockGame. It then
 * fades the menu root out over a quarter second and removes it from the stage.
 */
package com.calneza.blocks.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class StartClickListener extends ClickListener {
    final MenuScreen screen;
    final Group root;

    StartClickListener(MenuScreen screen, Group root) {
        this.screen = screen;
        this.root = root;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.game.start();
        root.addAction(Actions.sequence(Actions.fadeOut(0.25f), Actions.removeActor()));
    }
}
