/*
 * Checks ParticleEmitter's limit and pool against a mocked Batch, counting one draw call per live
 * particle. Each emitter holds at most ten particles; when full, the oldest make room, and dead or
 * cleared particles come back for reuse.
 */
package com.calneza.blocks;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.Before;
import org.junit.Test;

public class ParticleEmitterTest {
    private ParticleEmitter emitter;

    @Before
    public void setUp() {
        GdxHarness.loadAssets();
        // At most 10 particles alive at once.
        emitter = new ParticleEmitter(10);
    }

    private void assertDrawn(int particles) {
        Batch batch = mock(Batch.class);
        emitter.draw(batch, 0);
        // One draw per live particle, so the call count is the live count.
        verify(batch, times(particles)).draw(any(TextureRegion.class), anyFloat(), anyFloat(), anyFloat(), anyFloat());
    }

    @Test
    public void pastTheLimitTheOldestParticlesMakeRoom() {
        emitter.emit(8, 0, 0, 1, 1, 0);
        emitter.update(0.3f);
        // Sixteen emitted against a limit of 10: the two newest of the first batch stay beside the
        // eight new ones.
        emitter.emit(8, 0, 0, 1, 1, 0);
        assertDrawn(10);
        emitter.update(0.3f);
        // Another 0.3 s ends the older two, 0.6 s old now, and leaves the 8 newer ones.
        assertDrawn(8);
    }

    @Test
    public void deadAndClearedParticlesGoBackToThePool() {
        emitter.emit(10, 0, 0, 1, 1, 1);
        // All ten have outlived 0.6 s.
        emitter.update(0.6f);
        assertDrawn(0);
        emitter.emit(4, 0, 0, 1, 1, 1);
        assertDrawn(4);
        emitter.clear();
        assertDrawn(0);
        // After clear the pool has all 10 slots back, so ten fit again.
        emitter.emit(10, 0, 0, 1, 1, 1);
        assertDrawn(10);
    }
}
