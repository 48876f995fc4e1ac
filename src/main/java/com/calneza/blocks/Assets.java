package com.calneza.blocks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * queueAssets must run before finishLoading; every field here stays null until finishLoading
 * assigns it.
 */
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

    private static void queueTextures(AssetManager manager, TextureLoader.TextureParameter parameter, String... paths) {
        for (String path : paths)
            manager.a(path, Texture.class, parameter);
    }

    /**
     * One parameter object is reused, so each font takes the values set just before its own
     * generator.a call; any value not set again carries over from the previous font.
     */
    private static void loadFonts() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.e.b("font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameters = new FreeTypeFontGenerator.FreeTypeFontParameter();

        float scaleFactor = Gdx.b.a() / 480f;
        parameters.v = Texture.TextureFilter.Linear;
        parameters.u = Texture.TextureFilter.Linear;
        parameters.p = "0123456789";
        parameters.d.a(0, 0, 0, 1);
        parameters.a_4 = (int) (32);
        fontBlack = generator.a(parameters);

        parameters.d.a(1, 1, 1, 1);
        parameters.a_4 = (int) (26);
        fontWhite = generator.a(parameters);

        parameters.d.a(1, 1, 0, 1);
        parameters.a_4 = (int) (26);
        fontYellowSmall = generator.a(parameters);

        parameters.d.a(1, 1, 0, 1);
        parameters.a_4 = (int)(30);
        fontYellowMedium = generator.a(parameters);

        parameters.d.a(1, 1, 1, 1);
        parameters.a_4 = (int)(45);
        fontWhiteLarge = generator.a(parameters);

        parameters.d.a(1, 1, 1, 1);
        parameters.a_4 = (int)(32);
        fontWhiteMedium = generator.a(parameters);

        parameters.d.a(1, 1, 1, 1);
        parameters.a_4 = (int) (23);
        fontWhiteSmall = generator.a(parameters);

        parameters.d.a(1, 1, 1, 1);
        parameters.a_4 = (int)(23);
        // Changed only for the last font; moving it earlier would change every font generated
        // after it.
        parameters.p = "0123456789PGM";
        fontLetters = generator.a(parameters);

        // Runs once, after the last font is generated from this generator.
        generator.c();
    }

    /**
     * Replaces any earlier assetManager, so a second call starts from an empty manager.
     */
    public static void queueAssets() {
        assetManager = new AssetManager();
        assetManager.b("sprites.atlas", TextureAtlas.class);
        assetManager.b("skin.json", Skin.class);

        // Both backgrounds share this parameter object through queueTextures.
        TextureLoader.TextureParameter linear = new TextureLoader.TextureParameter();
        linear.f = Texture.TextureFilter.Linear;
        linear.g = Texture.TextureFilter.Linear;
        TextureLoader.TextureParameter nearest = new TextureLoader.TextureParameter();
        nearest.f = Texture.TextureFilter.Nearest;
        nearest.g = Texture.TextureFilter.Nearest;

        // Paths queued here must match the names read back in finishLoading.
        queueTextures(assetManager, linear,
                "bg/ingame.png",
                "bg/start.png");
    }

    public static void finishLoading() {
        // Fonts come first; the four lookups after it are independent of one another.
        loadFonts();

        atlas = (TextureAtlas) assetManager.a("sprites.atlas");
        skin = (Skin) assetManager.a("skin.json");
        ingameBg = (Texture) assetManager.a("bg/ingame.png");
        startBg = (Texture) assetManager.a("bg/start.png");
    }
}
