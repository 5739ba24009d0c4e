/*
 * Result of one scored hazard session; flagSet holds raw tap times, not offsets.
 */
package tmg.drivingtutor.hazard.view

class VideoSubmitted(val score: Int, val hazardId: Int, val flagSet: Set<Long>, val sessionId: String)
