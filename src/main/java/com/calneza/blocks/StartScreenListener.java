/*
 * When the splash screen finishes, fills the Assets fields from the loaded manager and then
 * switches to the menu screen.
 */
package com.calneza.blocks;

import com.calneza.blocks.screens.MenuScreen;
import com.calneza.blocks.screens.SplashScreen;

class StartScreenListener implements SplashScreen.FinishListener {
    final BlocksGame game;

    StartScreenListener(BlocksGame game) {
        this.game = game;
    }

    @Override
    public void onFinish() {
        Assets.finishLoading();
        game.setScreen(new MenuScreen());
    }
}
