/*
 * Holds the game's shared atlas, skin, background textures and fonts as static fields, loaded in
 * two phases. queueAssets creates the AssetManager and queues the atlas, skin and two backgrounds
 * for asynchronous loading. finishLoading then generates the fonts from a TrueType file and reads
 * the loaded assets into the fields. finishLoading must run only after the manager has finished,
 * since get on an asset not yet loaded throws. The other fields stay null until then.
 */
package com.calneza.blocks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Assets {
    public static TextureAtlas atlas;
    public static Skin skin;
    public static Texture ingameBg;
    public static Texture startBg;
    public static BitmapFont fontBlack;
    public static BitmapFont fontWhite;
    public static BitmapFont fontYellowSmall;
    public static BitmapFont fontYellowMedium;
    public static BitmapFont fontWhiteLarge;
    public static BitmapFont fontWhiteMedium;
    public static BitmapFont fontWhiteSmall;
    public static BitmapFont fontLetters;
    public static AssetManager assetManager;

    /**
     * Queues every path with the same TextureParameter, so all listed textures share its
     * filtering.
     */
    private static void queueTextures(AssetManager manager, TextureLoader.TextureParameter parameter, String... paths) {
        for (String path : paths)
            manager.load(path, Texture.class, parameter);
    }

    /**
     * One parameter object is reused, so each font takes the values set just before its own
     * generator.generateFont call; any value not set again carries over from the previous font.
     */
    private static void loadFonts() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameters = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameters.magFilter = Texture.TextureFilter.Linear;
        parameters.minFilter = Texture.TextureFilter.Linear;
        // Only digits are rasterized, so these fonts have no glyphs for other characters; the
        // filters set here carry over to every later font.
        parameters.characters = "0123456789";
        parameters.color.set(0, 0, 0, 1);
        parameters.size = 32;
        fontBlack = generator.generateFont(parameters);

        parameters.color.set(1, 1, 1, 1);
        parameters.size = 26;
        fontWhite = generator.generateFont(parameters);

        parameters.color.set(1, 1, 0, 1);
        parameters.size = 26;
        fontYellowSmall = generator.generateFont(parameters);

        parameters.color.set(1, 1, 0, 1);
        parameters.size = 30;
        fontYellowMedium = generator.generateFont(parameters);

        parameters.color.set(1, 1, 1, 1);
        parameters.size = 45;
        fontWhiteLarge = generator.generateFont(parameters);

        parameters.color.set(1, 1, 1, 1);
        parameters.size = 32;
        fontWhiteMedium = generator.generateFont(parameters);

        parameters.color.set(1, 1, 1, 1);
        parameters.size = 23;
        fontWhiteSmall = generator.generateFont(parameters);

        parameters.color.set(1, 1, 1, 1);
        parameters.size = 23;
        // The last font widens the character set to digits plus P, G and M, and keeps size 23 and
        // white.
        parameters.characters = "0123456789PGM";
        fontLetters = generator.generateFont(parameters);

        // The generator is disposed after the eighth and last font, so any new font must be
        // generated above this line.
        generator.dispose();
    }

    public static void queueAssets() {
        assetManager = new AssetManager();
        assetManager.load("sprites.atlas", TextureAtlas.class);
        assetManager.load("skin.json", Skin.class);

        // Linear min and mag filters smooth the backgrounds when scaled, instead of sampling the
        // nearest texel.
        TextureLoader.TextureParameter linear = new TextureLoader.TextureParameter();
        linear.minFilter = Texture.TextureFilter.Linear;
        linear.magFilter = Texture.TextureFilter.Linear;

        queueTextures(assetManager, linear,
                "bg/ingame.png",
                "bg/start.png");
    }

    public static void finishLoading() {
        // Fonts are generated synchronously here, not through the AssetManager.
        loadFonts();

        atlas = assetManager.get("sprites.atlas");
        skin = assetManager.get("skin.json");
        ingameBg = assetManager.get("bg/ingame.png");
        startBg = assetManager.get("bg/start.png");
    }
}
