/*
 * Applies Compose semantics to a node: sets its content description to the captured text and marks
 * its role as an image for accessibility services.
 */
package unnamed

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

class ImageContentDescriptionLambda(
    val description: String,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(properties: SemanticsPropertyReceiver) {
        properties.contentDescription = description

        properties.role = Role.Image
    }
}
