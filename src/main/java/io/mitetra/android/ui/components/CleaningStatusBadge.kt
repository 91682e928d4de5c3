/*
 * Turns a raw status string into a cleaning status constant and renders that constant's label as a
 * capsule, tinted with one theme colour per status.
 */
package io.mitetra.android.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.mitetra.android.domain.model.CleaningStatusEnum
import io.mitetra.android.ui.theme.statusAssigned
import io.mitetra.android.ui.theme.statusInProgress
import io.mitetra.android.ui.theme.statusProblem
import io.mitetra.android.ui.theme.statusTodo
import io.mitetra.android.ui.theme.statusValidated

/** Coloured pill with the French label of a raw cleaning status. */
@Composable
fun CleaningStatusBadge(status: String?) {
    val s = CleaningStatusEnum.fromRaw(status)
    // The when has no else branch, so as an expression it compiles only because these five
    // branches cover every constant; a new constant needs a colour here.
    val color = when (s) {
        CleaningStatusEnum.TODO -> statusTodo
        CleaningStatusEnum.ASSIGNED -> statusAssigned
        CleaningStatusEnum.IN_PROGRESS -> statusInProgress
        CleaningStatusEnum.VALIDATED -> statusValidated
        CleaningStatusEnum.PROBLEM -> statusProblem
    }
    // Text is drawn in full colour over the same colour at 15% alpha, and RoundedCornerShape(50)
    // gives capsule ends at any label width.
    Text(
        s.label, color = color, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.background(color.copy(alpha = 0.15f), RoundedCornerShape(50)).padding(horizontal = 10.dp, vertical = 4.dp)
    )
}
