/*
 * Keeps up to maxParticles live particles in a linked list, taking them from and returning them to
 * a ParticlePool of the same size. emit adds bursts, update moves particles and frees dead ones,
 * and draw renders them. count tracks the list length across all of these. The constructor reads
 * Assets.atlas, so Assets.finishLoading must have run first.
 */
package com.calneza.blocks;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.PooledLinkedList;

/**
 * Emit and render particles
 */
public class ParticleEmitter {
    private TextureRegion texture;
    private PooledLinkedList<Particle> active;
    private Pool<Particle> pool;
    private int maxParticles;
    private int count = 0;

    public ParticleEmitter(int maxParticles) {
        this.maxParticles = maxParticles;
        texture = Assets.atlas.findRegion("particle");
        pool = new ParticlePool(this, maxParticles, maxParticles);
        active = new PooledLinkedList<Particle>(maxParticles);
    }

    // if we generate too many particles, drop the oldest instead of failing
    private Particle obtain() {
        // add appends at the tail, so the head reached by iter and next is the oldest particle,
        // which is freed and unlinked here.
        if (count >= maxParticles) {
            active.iter();
            pool.free(active.next());
            active.remove();
            count--;
        }

        count++;
        Particle particle = pool.obtain();
        active.add(particle);
        return particle;
    }

    public void draw(Batch batch, double cameraY) {
        active.iter();

        for (Particle particle = active.next(); particle != null; particle = active.next()) {
            // The batch keeps the last particle's tint afterwards; each quad is centred on x, y,
            // with size as half its side.
            if (particle.alpha > 0) {
                batch.setColor(particle.red, particle.green, particle.blue, (float)particle.alpha);
                batch.draw(texture, (float)(particle.x - particle.size), Utils.centeredY(particle.y - particle.size, cameraY), (float)(particle.size * 2), (float)(particle.size * 2));
            }
        }
    }

    public void emit(int count, double x, double y, float red, float green, float blue) {
        for (int i = 0; i < count; i++) {
            // Direction is uniform over the full circle, speed is 400 to 600 units per second, and
            // radius is 2 to 5.
            double direction = Math.random();
            double magnitude = 400 + Math.random() * 200;
            double vx = Math.cos(direction * Math.PI * 2) * magnitude;
            double vy = Math.sin(direction * Math.PI * 2) * magnitude;
            double size = 2 + Math.random() * 3;
            obtain().reset(x, y, vx, vy, size, red, green, blue);
        }
    }

    public void update(float delta) {
        active.iter();
        for (Particle particle = active.next(); particle != null; particle = active.next()) {
            particle.update(delta);
            // remove unlinks the current element, and count drops with it to match the list
            // length.
            if (particle.isDead()) {
                count--;
                pool.free(particle);
                active.remove();
            }
        }
    }

    public void clear() {
        active.iter();
        for (Particle particle = active.next(); particle != null; particle = active.next()) {
            count--;
            pool.free(particle);
            active.remove();
        }
    }
}
