/*
 * Looks up the game's sprite regions in the shared atlas and loads three bolt effect textures from
 * files. The constructor reads Assets.atlas, so it must run after Assets.finishLoading. A region
 * name missing from the atlas leaves its field null.
 */
package com.calneza.blocks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Textures {
    public TextureRegion hud;
    public TextureRegion snakeHead;
    public TextureRegion snakeBody;
    public TextureRegion block;
    public TextureRegion food;
    public TextureRegion border;
    public TextureRegion highscoreSymbol;
    public TextureRegion electroRing;
    public Texture boltThick;
    public Texture boltThin;
    public Texture boltGlow;

    public Textures() {
        hud = Assets.atlas.findRegion("hud");
        snakeHead = Assets.atlas.findRegion("snake_head");
        snakeBody = Assets.atlas.findRegion("snake_body");
        block = Assets.atlas.findRegion("block");
        food = Assets.atlas.findRegion("food");
        border = Assets.atlas.findRegion("border");
        highscoreSymbol = Assets.atlas.findRegion("highscore-symbol");
        electroRing = Assets.atlas.findRegion("electro_ring");

        // The bolt textures are created directly rather than through the AssetManager, so they
        // belong to this object and are not freed with the manager.
        boltThick = new Texture(Gdx.files.internal("effects/bolt_thick.png"));
        boltThick.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Repeat wrapping makes texture coordinates outside 0 to 1 tile the image, and linear
        // filtering smooths it when stretched.
        boltThick.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        boltThin = new Texture(Gdx.files.internal("effects/bolt_thin.png"));
        boltThin.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boltThin.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        boltGlow = new Texture(Gdx.files.internal("effects/bolt_glow.png"));
        boltGlow.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boltGlow.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
    }
}
