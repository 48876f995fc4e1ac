/*
 * Pool of Particle objects whose newObject makes a plain Particle; the max argument caps how many
 * freed particles the pool keeps.
 */
package com.calneza.blocks;

import com.badlogic.gdx.utils.Pool;

class ParticlePool extends Pool<Particle> {
    final ParticleEmitter emitter;

    ParticlePool(ParticleEmitter emitter, int initialCapacity, int max) {
        super(initialCapacity, max);
        this.emitter = emitter;
    }

    @Override
    protected Particle newObject() {
        return newParticle();
    }

    protected Particle newParticle() {
        return new Particle();
    }
}
