/*
 * Desktop entry point: builds an LWJGL3 window configuration and hands it, with a new BlocksGame,
 * to the application, which then runs the game loop.
 */
package com.calneza.blocks;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a 480 by 800 desktop window, in place of a phone screen.
 */
public class DesktopLauncher {
	public static void main (String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new BlocksGame(), config);
	}
}
