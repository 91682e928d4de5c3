/*
 * Shows one cleaning from CleaningDetailViewModel's uiState in one of three forms: a skeleton
 * while loading, the detail column when a cleaning is present, or an error view whose retry calls
 * refreshCleaning. On first composition it asks the view model to load the cleaning and then the
 * agent list. Two bottom sheets are driven by local boolean flags and sit outside the Scaffold.
 * The agent sheet hands the picked AgentItem to assignAgent, and the validation sheet hands the
 * problem flag, comment and photo map to validateCleaning; each flag is cleared right after that
 * call. Success haptics are keyed to changes of the current agent and the current validation in
 * the state.
 */
package io.mitetra.android.ui.cleanings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import io.mitetra.android.domain.model.AgentItem
import io.mitetra.android.domain.model.CleaningStatusEnum
import io.mitetra.android.domain.model.Fmt
import io.mitetra.android.ui.components.CleaningStatusBadge
import io.mitetra.android.ui.components.DetailCard
import io.mitetra.android.ui.components.ErrorRetryView
import io.mitetra.android.ui.components.SkeletonList
import io.mitetra.android.ui.theme.statusValidated
import io.mitetra.android.ui.theme.todayOrange
import io.mitetra.android.util.Haptics

/**
 * The viewModel default comes from Hilt, and onBack is only wired to the top bar arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CleaningDetailScreen(
    onBack: () -> Unit,
    viewModel: CleaningDetailViewModel = hiltViewModel()
) {
    // The State object is kept alongside the delegated value because CleaningDetailContent
    // receives the holder itself rather than a snapshot of the state.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    // The MutableState is passed to CleaningDetailContent, which lets that callee read or set the
    // same flag that showAssignSheet delegates to here.
    val assignSheetHolder = remember { mutableStateOf(false) }
    var showAssignSheet by assignSheetHolder
    // This uses plain remember, not rememberSaveable, so the flag returns to false when the
    // composition is recreated.
    var showValidateSheet by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // The effect restarts whenever currentAgent changes, and it also runs once on entry with the
    // initial value. The isLoading check is the only gate, so a new agent value that arrives while
    // isLoading is false gives exactly one success haptic.
    LaunchedEffect(uiState.currentAgent) {
        if (!uiState.isLoading) Haptics.success(context)
    }
    // Unlike the agent effect, this one also requires a non-null validation. A change back to null
    // therefore produces no haptic.
    LaunchedEffect(uiState.currentValidation) {
        if (uiState.currentValidation != null && !uiState.isLoading) Haptics.success(context)
    }

    // With the Unit key, this runs once when the screen enters composition, not on recompositions.
    // loadCleaning is called before loadAgents from the same coroutine.
    LaunchedEffect(Unit) {
        viewModel.loadCleaning(null)
        viewModel.loadAgents()
    }

    // The isLoading check comes first, so a reload shows the skeleton even if a cleaning from an
    // earlier load is still in the state.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Détail") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { padding ->
        if (uiState.isLoading) {
            // Four placeholder rows are shown, and the Scaffold padding keeps them clear of the
            // top bar.
            SkeletonList(4, Modifier.padding(padding))
        } else if (uiState.cleaning != null) {
            // Because uiState is a delegated property, Kotlin cannot smart-cast it. The !!
            // re-reads the value this branch has just checked.
            val cleaning = uiState.cleaning!!
            // The Scaffold padding is applied before verticalScroll, so the scroll area starts
            // below the top bar. The inner 16/8 dp padding sits inside the scroll and moves with
            // the content.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Date hero + badges
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(cleaning.displayDate, fontWeight = FontWeight.Bold, fontSize = 22.sp)
                    // The chip's onClick is empty, so it only marks today's cleanings and does
                    // nothing when tapped.
                    if (cleaning.isToday) {
                        SuggestionChip(
                            onClick = {},
                            label = { Text("Aujourd'hui") },
                            colors = SuggestionChipDefaults.suggestionChipColors(
                                containerColor = todayOrange.copy(alpha = 0.15f),
                                labelColor = todayOrange
                            )
                        )
                    }
                    // The status badge reads currentStatus from the state, not from the cleaning
                    // object, and is skipped entirely when that status is null.
                    uiState.currentStatus?.let { CleaningStatusBadge(it) }
                    // The guest name is trimmed before the emptiness test. A name of only spaces
                    // becomes empty and hides the row, while " x " is shown as "x".
                    cleaning.guestName?.trim()?.takeIf { it.isNotEmpty() }?.let { guest ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The icon is decorative and has no content description, because the
                            // text next to it carries the meaning.
                            Icon(
                                Icons.Default.Person, contentDescription = null,
                                modifier = Modifier.size(14.dp),
                                tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                            )
                            Text(
                                guest,
                                fontSize = 14.sp,
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                            )
                        }
                    }

                    // Dates des réservations
                    Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                        // The arrival and departure columns are joined by an arrow, with the start
                        // date on the left and the end date on the right.
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("Arrivée", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
                            Text(Fmt.mediumDate(cleaning.startDate), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        }
                        Text("→", color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("Départ", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
                            Text(Fmt.mediumDate(cleaning.endDate), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }
                }

                // Agent
                DetailCard("Agent") { CleaningDetailContent(uiStateHolder, viewModel, assignSheetHolder) }

                // Bouton validation
                val existing = uiState.currentValidation
                // Validation is offered when no validation exists yet, or when the existing one's
                // raw status maps through fromRaw to a status whose isCompleted is false. A
                // completed validation hides the button.
                val canValidate = existing == null ||
                    !CleaningStatusEnum.fromRaw(existing.status).isCompleted
                if (canValidate) {
                    // Tapping only opens the sheet; nothing is sent until the sheet's own button
                    // calls onValidate.
                    OutlinedButton(
                        onClick = { showValidateSheet = true },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = statusValidated)
                    ) {
                        Icon(Icons.Default.CameraAlt, contentDescription = null)
                        Spacer(Modifier.width(8.dp))
                        Text("Demander une validation photo")
                    }
                }

                // Propriété
                cleaning.property?.name?.let { name ->
                    DetailCard("Propriété") {
                        Text(name, fontWeight = FontWeight.SemiBold)
                    }
                }

                // Validation existante
                val validation = uiState.currentValidation ?: cleaning.validation
                // The validation from the state takes precedence over the one embedded in the
                // cleaning, so whatever the view model holds in currentValidation is what this
                // card shows.
                if (validation != null) {
                    DetailCard("Validation") {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            CleaningStatusBadge(validation.status)
                            // hasProblem is nullable, and comparing it with true treats null the
                            // same as false.
                            if (validation.hasProblem == true) {
                                SuggestionChip(
                                    onClick = {},
                                    label = { Text("⚠ Problème signalé") },
                                    colors = SuggestionChipDefaults.suggestionChipColors(
                                        containerColor = MaterialTheme.colorScheme.error.copy(alpha = 0.15f),
                                        labelColor = MaterialTheme.colorScheme.error
                                    )
                                )
                            }
                        }
                        // An empty comment hides both the spacer and the text. Unlike the guest
                        // name, the comment is not trimmed, so a comment of only spaces still
                        // shows.
                        validation.comment?.takeIf { it.isNotEmpty() }?.let {
                            Spacer(Modifier.height(8.dp))
                            Text(it, fontSize = 14.sp)
                        }
                        // Only the photo count is rendered, for example "3 photo(s)". The photos
                        // themselves are not shown.
                        if (validation.photos.isNotEmpty()) {
                            Spacer(Modifier.height(8.dp))
                            Text(
                                "${validation.photos.size} photo(s)",
                                fontSize = 13.sp,
                                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                            )
                        }
                    }
                }

                // Notes
                cleaning.cleaningNote?.takeIf { it.isNotEmpty() }?.let { note ->
                    DetailCard("Notes") {
                        // The note card appears only for a non-empty note, and whitespace in the
                        // note is kept as written.
                        Text(note, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
                    }
                }
            }
        } else {
            // This branch is reached when the state is not loading and holds no cleaning. A null
            // errorMessage becomes an empty string, and retry goes through refreshCleaning rather
            // than loadCleaning.
            ErrorRetryView(uiState.errorMessage ?: "") { viewModel.refreshCleaning() }
        }
    }

    // Both sheets are composed after the Scaffold, so they overlay whichever branch is showing.
    // The flag is cleared right after assignAgent is called, without waiting for any result.
    if (showAssignSheet) {
        AssignAgentSheet(
            agents = uiState.agents,
            onSelect = { agent ->
                viewModel.assignAgent(agent)
                showAssignSheet = false
            },
            onDismiss = { showAssignSheet = false }
        )
    }
    // When this flag goes false, the sheet leaves composition and its remembered switch and
    // comment are discarded.
    if (showValidateSheet) {
        ValidateCleaningSheet(
            onValidate = { hasProblem, comment, photoContents ->
                viewModel.validateCleaning(hasProblem, comment, photoContents)
                showValidateSheet = false
            },
            onDismiss = { showValidateSheet = false }
        )
    }
}

/**
 * The sheet keeps no state of its own and never closes itself. The caller decides visibility and
 * clears its flag in onSelect and onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AssignAgentSheet(
    agents: List<AgentItem>,
    onSelect: (AgentItem) -> Unit,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text("Assigner un agent", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(16.dp))
            // The placeholder text is shown whenever the list passed in is empty.
            if (agents.isEmpty()) {
                Text("Aucun agent disponible", color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
            } else {
                // This is a plain forEach inside a Column, so every agent row is composed at once
                // and a divider follows each row, including the last. clickable comes before
                // padding, so the touch area includes the 2 dp vertical padding.
                agents.forEach { agent ->
                    ListItem(
                        headlineContent = { Text(agent.displayName) },
                        supportingContent = agent.phone?.takeIf { it.isNotEmpty() }?.let { { Text("📞 $it") } },
                        leadingContent = { Icon(Icons.Default.Person, contentDescription = agent.displayName) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(agent) }
                            .padding(vertical = 2.dp)
                    )
                    HorizontalDivider()
                }
            }
        }
    }
}

/** Validation de fin de ménage : commentaire + toggle "problème". */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ValidateCleaningSheet(
    onValidate: (Boolean, String, Map<Int, ByteArray>) -> Unit,
    onDismiss: () -> Unit
) {
    // Both values are remembered inside the sheet, and the caller composes the sheet only while
    // its flag is true. Each opening therefore starts with the switch off and an empty comment.
    var hasProblem by remember { mutableStateOf(false) }
    var comment by remember { mutableStateOf("") }
    // aucune photo n'est jointe depuis cette feuille
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text("Validation du ménage", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("Signaler un problème")
                // Toggling the switch changes only local state; nothing is sent until the button
                // is pressed.
                Switch(checked = hasProblem, onCheckedChange = { hasProblem = it })
            }
            OutlinedTextField(
                value = comment,
                onValueChange = { comment = it },
                label = { Text("Commentaire (optionnel)") },
                modifier = Modifier.fillMaxWidth().heightIn(min = 100.dp),
                shape = RoundedCornerShape(12.dp)
            )
            // The comment is passed as typed, untrimmed, and an empty field is sent as an empty
            // string. The sheet stays open until the caller clears its flag.
            Button(
                onClick = { onValidate(hasProblem, comment, emptyMap()) },
                colors = ButtonDefaults.buttonColors(containerColor = statusValidated),
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Envoyer la validation")
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}
