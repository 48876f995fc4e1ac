package com.calneza.blocks.screens;

import com.badlogic.gdx.e.a.a.a;
import com.badlogic.gdx.e.a.c.b;
import com.badlogic.gdx.e.a.e;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.e.a.j;

class RestartClickListener extends b {
    final MenuScreen screen;
    final e root;

    RestartClickListener(MenuScreen screen, e root) {
        this.screen = screen;
        this.root = root;
    }

    @Override
    public void b(InputEvent event, float x, float y) {
        // A fresh menu from buildMenu rereads Prefs.getHighscore(), so a new high score shows on
        // the next start screen.
        screen.game.requestReset();
        root.a(a.a(a.a(0.25f), a.a()));
        root.a(j.disabled);
        screen.stage.b(screen.buildMenu());
    }
}
