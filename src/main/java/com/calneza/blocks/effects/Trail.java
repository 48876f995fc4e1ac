/*
 * Draws an animated bolt from a start point to a head point as two textured quads and a glow
 * sprite. init places both ends and picks a random phase, moveTo shifts the ends later, and
 * advance grows the age. draw turns age and phase into scrolling texture offsets and flickering
 * widths. startColor and endColor must be set before draw, because each segment is drawn with
 * them.
 */
package com.calneza.blocks.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.Texture;
import com.calneza.blocks.Textures;
import com.calneza.blocks.Utils;

public class Trail {

    private static float referenceHeight = 800;

    private double startX, startY;
    private double headX, headY;
    private double targetX, targetY;
    private float age;
    private float phase;

    public Color startColor, endColor;

    public void init(float sx, float sy, float tx, float ty) {
        float l = (float) Math.sqrt((tx-sx)*(tx-sx) + (ty-sy)*(ty-sy));

        // The head starts at the target, since dividing by l and multiplying back cancels; l must
        // be non-zero, so start and target must differ.
        startX = sx;
        startY = sy;
        targetX = tx;
        targetY = ty;

        // headX = l dcx + sx
        // headY = l dcy + sy
        headX = (tx-sx)/l*l + sx;
        headY = (ty-sy)/l*l + sy;

        age = 0;
        // A random phase in [0, 60) offsets the scroll, so trails made together do not flicker in
        // step.
        phase = (float) Math.random() * 60;
    }

    public void moveTo(float sx, float sy, float hx, float hy) {
        startX = sx;
        startY = sy;
        headX = hx;
        headY = hy;
    }

    /**
     * Writes one vertex as five floats (x, y, packed colour, u, v), passes y through
     * Utils.centeredY for the scroll, and returns the next free index.
     */
    public static int putVertex(float[] vertices, int i, double x, double y, Color color, float u, float v, double scroll) {
        vertices[i++] = (float) x;
        vertices[i++] = Utils.centeredY(y, scroll);
        vertices[i++] = color.toFloatBits();
        vertices[i++] = u;
        vertices[i++] = v;
        return i;
    }

    public static void drawSegment(SpriteBatch batch, double startX, double startY, double endX, double endY,
                                   float speed, float width, float offsetX, Texture texture, Color color, double scroll) {
        float[] vertices = new float[4*5];
        float len = (float) Math.sqrt((endX-startX)*(endX-startX) + (endY-startY)*(endY-startY));
        // normal
        double nx = -(endY-startY) / len * (texture.getHeight()/2 * width);
        double ny = (endX-startX) / len * (texture.getHeight()/2 * width);
        // The texture repeats once per texture.getWidth() of length, divided by speed: len 200, getWidth() 100
        // and speed 1 give u = 2, speed 2 gives 1.
        float u = (len / texture.getWidth()) / speed;

        int i = 0;
        i = putVertex(vertices, i, startX - nx, startY - ny, color, offsetX, 0f, scroll);
        i = putVertex(vertices, i, startX + nx, startY + ny, color, offsetX, 1f, scroll);
        i = putVertex(vertices, i, endX + nx, endY + ny, color, offsetX + u, 1f, scroll);
        i = putVertex(vertices, i, endX - nx, endY - ny, color, offsetX + u, 0f, scroll);

        batch.draw(texture, vertices, 0, 4*5);
    }

    // Map [0 .. 1] to [0 .. 1] so that f(0) = 0 and f(t) has a period of 1
    public static float pulse(float t) {
        // With t = 0 the sine is at its low of -1, giving 0; t = 0.25 gives 0.5 and t = 0.5 gives
        // 1.
        return (float) (1+Math.sin(Math.PI*3/2 + Math.PI*2 * t))*0.5f;
    }

    public static float randomUnit() {
        return (float) Math.random();
    }

    public void draw(SpriteBatch batch, double scroll, Textures textures) {
        float shift = -age + phase;
        float startWidth = 1f;

        drawSegment(batch, startX, startY, headX, headY,
                1, startWidth + 0.5f * pulse(0.6f * randomUnit() + shift),
                shift, textures.boltThick, startColor, scroll);

        float endWidth = 0.7f;
        // The thin layer repeats half as often and pulses between 0.21 and 0.91 width as
        // pulse(shift * 30) cycles; the thick one jitters between 1 and 1.5.
        drawSegment(batch, startX, startY, headX, headY, 2,
                endWidth * (0.3f + pulse(shift * 30)), shift * 3, textures.boltThin, endColor, scroll);

        batch.setColor(1, 1, 1, 1);
        batch.draw(textures.boltGlow, (float) (startX-15), Utils.centeredY(startY-15, scroll), 2*15, 2*15);
    }

    public void advance(float scroll) {
        age += scroll;
    }

}
