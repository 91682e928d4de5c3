/*
 * Fixed colors for the brand, each job status and today's accent; the theme takes primary and
 * error from here.
 */
package io.mitetra.android.ui.theme

import androidx.compose.ui.graphics.Color

val EasyBlue = Color(0xFF2663EB)
val statusTodo = Color(0xFFF59E0B)
val statusAssigned = Color(0xFF3B82F6)
val statusInProgress = Color(0xFF8B5CF6)
val statusValidated = Color(0xFF16A34A)
val statusProblem = Color(0xFFDC2626)
val todayOrange = Color(0xFFF97316)
