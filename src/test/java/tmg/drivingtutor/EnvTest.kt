/*
 * Checks that Env.getById gives SAND for id 1 and LIVE for ids 0 and 2.
 */
package tmg.drivingtutor

import org.junit.Assert.assertEquals
import org.junit.Test

class EnvTest {

    @Test
    fun getByIdReturnsMatchingEnvAndFallsBackToLive() {
        assertEquals(Env.SAND, Env.getById(1))
        assertEquals(Env.LIVE, Env.getById(0))
        assertEquals(Env.LIVE, Env.getById(2))
    }
}
