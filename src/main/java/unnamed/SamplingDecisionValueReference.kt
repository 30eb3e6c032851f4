/*
 * A property reference that delegates every KProperty1 call to SamplingDecision::value.
 */
package unnamed

import org.http4k.filter.SamplingDecision
import kotlin.reflect.KProperty1

object SamplingDecisionValueReference : KProperty1<SamplingDecision, String> by SamplingDecision::value
