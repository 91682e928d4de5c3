/*
 * Wraps content in Material 3 with one fixed light color scheme built from the brand blue and the
 * problem red. No dark scheme or dynamic color is chosen, so the look is the same whatever the
 * system setting.
 */
package io.mitetra.android.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColors = lightColorScheme(
    primary = EasyBlue,
    onPrimary = Color.White,
    background = Color(0xFFF5F7FA),
    onBackground = Color(0xFF1A1C33),
    surface = Color.White,
    onSurface = Color(0xFF1A1C33),
    error = statusProblem
)

@Composable
fun MiteTraTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColors, content = content)
}
