package com.calneza.blocks.screens;

import com.badlogic.gdx.e.a.a.a;
import com.badlogic.gdx.e.a.c.b;
import com.badlogic.gdx.e.a.e;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

class StartClickListener extends b {
    final MenuScreen screen;
    final e root;

    /**
     * root is the whole menu from buildMenu.
     */
    StartClickListener(MenuScreen screen, e root) {
        this.screen = screen;
        this.root = root;
    }

    @Override
    public void b(InputEvent event, float x, float y) {
        // The game starts first; the menu root then gets its action sequence.
        screen.game.start();
        root.a(a.a(a.a(0.25f), a.a()));
    }
}
