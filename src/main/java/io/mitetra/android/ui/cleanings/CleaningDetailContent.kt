/*
 * Shows the assignment section of a cleaning detail screen, switching on whether the UI state
 * holds a current agent. With an agent, it draws the avatar, name and optional phone beside an
 * outlined button that asks the view model to unassign. Without one, it draws a full-width button
 * that only sets the shared showAssignSheet flag. Both buttons take their text from
 * CleaningDetailButtonLabel, which reads the same state.
 */
package io.mitetra.android.ui.cleanings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.mitetra.android.ui.components.AvatarView
import io.mitetra.android.ui.theme.statusTodo

@Composable
internal fun ColumnScope.CleaningDetailContent(
    uiState: State<CleaningDetailUiState>,
    viewModel: CleaningDetailViewModel,
    showAssignSheet: MutableState<Boolean>
) {
    // Reading uiState.value here subscribes this composable to state changes, so a change of agent
    // recomposes and switches branches.
    val agent = uiState.value.currentAgent
    if (agent != null) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                AvatarView(agent.photoUrl, agent.name, size = 40.dp)
                Column {
                    Text(
                        text = agent.name,
                        fontWeight = FontWeight.SemiBold
                    )
                    // Phone line is shown only when a non-empty number is set
                    agent.phone?.takeIf { it.isNotEmpty() }?.let { phone ->
                        Text(
                            text = phone,
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                        )
                    }
                }
            }
            // Keyed on viewModel, the click lambda is kept across recompositions and rebuilt only
            // for a new view model. The button stays disabled while isProcessing is true.
            OutlinedButton(
                onClick = remember(viewModel) { { viewModel.unassignAgent() } },
                enabled = !uiState.value.isProcessing,
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = statusTodo
                )
            ) {
                CleaningDetailButtonLabel(uiState = uiState)
            }
        }
    } else {
        Button(
            onClick = remember { {
                // Only flips the caller-owned flag to true; nothing in this file sets it back to
                // false.
                showAssignSheet.value = true
            } },
            modifier = Modifier.fillMaxWidth()
        ) {
            CleaningDetailButtonLabel(uiState = uiState)
        }
    }
}

@Composable
private fun CleaningDetailButtonLabel(uiState: State<CleaningDetailUiState>) {
    // Re-reads currentAgent, so the agent branch always gets "Retirer" and the else branch
    // "Assigner un agent".
    Text(if (uiState.value.currentAgent != null) "Retirer" else "Assigner un agent")
}
