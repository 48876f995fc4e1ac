/*
 * create queues the assets, registers the AssetManager with Texture, and then opens the splash
 * screen with a StartScreenListener.
 */
package com.calneza.blocks;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Texture;
import com.calneza.blocks.screens.SplashScreen;

public class BlocksGame extends Game {
	@Override
	public void create () {
        Assets.queueAssets();
        Texture.setAssetManager(Assets.assetManager);
		setScreen(new SplashScreen(Assets.assetManager, new StartScreenListener(this)));
	}
}
