package com.calneza.blocks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.p;

/**
 * Assets.atlas is assigned only by Assets.finishLoading, so this must be constructed after that or
 * the lookups throw NullPointerException.
 */
public class Textures {
    public p hud;
    public p snakeHead;
    public p snakeBody;
    public p block;
    public p food;
    public p border;
    public p highscoreSymbol;
    public p electroRing;
    public Texture boltThick;
    public Texture boltThin;
    public Texture boltGlow;

    public Textures() {
        hud = Assets.atlas.a("hud");
        snakeHead = Assets.atlas.a("snake_head");
        snakeBody = Assets.atlas.a("snake_body");
        block = Assets.atlas.a("block");
        food = Assets.atlas.a("food");
        border = Assets.atlas.a("border");
        highscoreSymbol = Assets.atlas.a("highscore-symbol");
        electroRing = Assets.atlas.a("electro_ring");

        boltThick = new Texture(Gdx.e.b("effects/bolt_thick.png"));
        // Linear filtering smooths the bolts when scaled. Repeat wrap makes texture coordinates
        // outside 0..1 tile the image instead of clamping. All three bolt textures get these
        // settings.
        boltThick.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boltThick.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        boltThin = new Texture(Gdx.e.b("effects/bolt_thin.png"));
        boltThin.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boltThin.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        boltGlow = new Texture(Gdx.e.b("effects/bolt_glow.png"));
        boltGlow.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        boltGlow.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
    }
}
