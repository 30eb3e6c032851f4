/*
 * Exposes a reusable function reference that turns an http4k Uri into its string form.
 */
package unnamed

import org.http4k.core.Uri

internal object UriToStringFunction {
    val toStringRef: (Uri) -> String = Uri::toString
}
