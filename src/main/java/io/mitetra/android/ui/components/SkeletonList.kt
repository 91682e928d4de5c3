/*
 * Draws a column of static rounded bars that stand in for list rows while data loads.
 */
package io.mitetra.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** [count] grey placeholder rows shown while a list loads. */
@Composable
fun SkeletonList(count: Int = 6, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its padding, such as Scaffold insets, sits outside
    // this 16.dp inner padding.
    Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A count of zero or less draws no bars, since repeat then runs no iterations.
        repeat(count) {
            // Each bar is 72.dp high with a faint 8% tint and no animation.
            Spacer(
                Modifier.fillMaxWidth().height(72.dp)
                    .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f), RoundedCornerShape(12.dp))
            )
        }
    }
}
