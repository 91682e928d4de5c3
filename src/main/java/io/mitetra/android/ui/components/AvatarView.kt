/*
 * Draws a fixed-size circular avatar, showing the remote photo when a URL is present and otherwise
 * up to two initials on a tinted disc.
 */
package io.mitetra.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/** Round photo when [url] is set, otherwise the initials of [firstname] on a tinted disc. */
@Composable
fun AvatarView(url: String?, firstname: String?, size: Dp) {
    // Both branches share this size-and-circle modifier, so the photo and the placeholder take the
    // same bounds and the cropped photo is clipped round.
    val shape = Modifier.size(size).clip(CircleShape)
    // An empty URL counts as missing, so "" falls through to the initials.
    if (!url.isNullOrEmpty()) {
        AsyncImage(model = url, contentDescription = null, contentScale = ContentScale.Crop, modifier = shape)
    } else {
        // Blank pieces are dropped, so repeated spaces add no empty words; "jean  marc paul" keeps
        // "jean" and "marc" and gives "JM".
        val initials = firstname.orEmpty().split(' ').filter { it.isNotBlank() }.take(2)
            .joinToString("") { it.take(1).uppercase() }
        Box(shape.background(MaterialTheme.colorScheme.primary.copy(alpha = 0.15f)), contentAlignment = Alignment.Center) {
            // With no usable word the disc shows "?"; the font scales with the avatar, e.g. 80.dp
            // gives 32.sp.
            Text(initials.ifEmpty { "?" }, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, fontSize = (size.value * 0.4f).sp)
        }
    }
}
