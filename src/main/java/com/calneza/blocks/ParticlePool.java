package com.calneza.blocks;

import com.badlogic.gdx.utils.x;

class ParticlePool extends x {
    final ParticleEmitter emitter;

    ParticlePool(ParticleEmitter emitter, int initialCapacity, int max) {
        super(initialCapacity, max);
        this.emitter = emitter;
    }

    /**
     * Always returns a fresh Particle from newParticle, so overriding newParticle changes what
     * this produces.
     */
    @Override
    protected Object b() {
        return newParticle();
    }

    protected Particle newParticle() {
        return new Particle();
    }
}
