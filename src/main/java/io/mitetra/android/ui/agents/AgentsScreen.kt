/*
 * Shows the list of cleaning agents held by an AgentsViewModel and lets the user add, edit,
 * delete, call or email them. AgentsScreen reads the view model's uiState flow and picks one of
 * three bodies: a skeleton, an empty-state prompt or a pull-to-refresh list. It also overlays
 * AgentEditSheet whenever that state asks for it. Adding, editing, deleting and photo changes go
 * back to the view model as plain calls, and the screen only redraws from the next state it emits.
 * Calling and emailing go straight through IntentUtil, and the sheet's four text fields keep their
 * own local state until Save is pressed.
 */
package io.mitetra.android.ui.agents

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.LaunchedEffect
import io.mitetra.android.domain.model.AgentItem
import io.mitetra.android.ui.components.AvatarView
import io.mitetra.android.ui.components.SkeletonList
import io.mitetra.android.util.IntentUtil

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgentsScreen(
    viewModel: AgentsViewModel,
    modifier: Modifier = Modifier,
) {
    // collectAsState recomposes the screen on each new emission of uiState, and every branch below
    // reads this one snapshot of it.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    // Keyed on Unit, so the load runs once when the screen enters composition, not on each
    // recomposition; leaving the screen and coming back starts a new load.
    LaunchedEffect(Unit) { viewModel.loadAgents() }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { topBarTitle() },
                actions = { agentsActions(viewModel) },
            )
        },
    ) { padding ->
        when {
            // Branch order matters: the skeleton shows only while loading with nothing to display
            // yet. With isLoading true and three agents already held, this branch is skipped and
            // the list shows with its refresh indicator instead.
            uiState.isLoading && uiState.agents.isEmpty() -> {
                SkeletonList(modifier = Modifier.padding(padding))
            }
            // Reached only once loading has finished with an empty list, so an empty result shows
            // this prompt rather than a blank area.
            uiState.agents.isEmpty() -> {
                Column(
                    modifier = Modifier.fillMaxSize().padding(padding).padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(Icons.Filled.PersonOff, contentDescription = null, modifier = Modifier.size(48.dp))
                    Spacer(Modifier.height(16.dp))
                    Text("Aucun agent", style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(8.dp))
                    Text("Ajoutez vos agents de ménage", color = MaterialTheme.colorScheme.onSurface.copy(0.6f), fontSize = 14.sp)
                    Spacer(Modifier.height(20.dp))
                    // Opens the sheet in add mode through the same view model call as the top-bar
                    // action.
                    Button(onClick = { viewModel.showAdd() }) {
                        addAgentButtonText()
                    }
                }
            }
            else -> {
                // The indicator is driven by isLoading rather than by the gesture alone, so it
                // stays visible until the view model clears the flag.
                PullToRefreshBox(
                    isRefreshing = uiState.isLoading,
                    onRefresh = { viewModel.loadAgents() },
                    modifier = Modifier.padding(padding),
                ) {
                    agentsList(uiState = uiState, viewModel = viewModel, context = context)
                }
            }
        }
    }

    // Add/Edit sheet
    if (uiState.showAddSheet || uiState.editingAgent != null) {
        // editingAgent decides the mode: null means add, non-null means edit, and the same value
        // is handed to saveAgent so the view model can tell the two apart. The photo callbacks do
        // nothing while editingAgent is null, which matches the sheet hiding its photo row in add
        // mode.
        AgentEditSheet(
            agent = uiState.editingAgent,
            isSaving = uiState.isSaving,
            errorMessage = uiState.saveError,
            onSave = { firstname, lastname, phone, email ->
                viewModel.saveAgent(uiState.editingAgent, firstname, lastname, phone, email)
            },
            onDismiss = { viewModel.dismissSheet() },
            onUploadPhoto = { bytes -> uiState.editingAgent?.let { viewModel.uploadPhoto(it.id, bytes) } },
            onDeletePhoto = { uiState.editingAgent?.let { viewModel.deletePhoto(it.id) } },
        )
    }
}

// ── Agent Card ────────────────────────────────────────────────────────────────

@Composable
private fun AgentCard(
    agent: AgentItem,
    onEdit: () -> Unit,
    onCall: () -> Unit,
    onEmail: () -> Unit,
    onDelete: () -> Unit,
) {
    // The card gets its actions as lambdas, so it holds no reference to the view model or to a
    // Context.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AvatarView(url = agent.photoUrl, firstname = agent.name, size = 50.dp)

            // weight(1f) gives this column the width left after the 50 dp avatar and the two 44 dp
            // icon buttons, so the buttons keep their size however long the name or email is.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(agent.name, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)

                // The call button appears only for a phone that is neither null nor empty; an
                // empty string is treated like no phone at all.
                agent.phone?.takeIf { it.isNotEmpty() }?.let { phone ->
                    TextButton(
                        onClick = onCall,
                        contentPadding = PaddingValues(0.dp),
                        modifier = Modifier.height(20.dp),
                    ) {
                        agentCardPhoneLabel(phone)
                    }
                }

                // Same rule as the phone: an empty email shows no button.
                agent.email?.takeIf { it.isNotEmpty() }?.let { email ->
                    TextButton(
                        onClick = onEmail,
                        contentPadding = PaddingValues(0.dp),
                        modifier = Modifier.height(20.dp),
                    ) {
                        agentCardEmailLabel(email)
                    }
                }
            }

            IconButton(onClick = onEdit, modifier = Modifier.size(44.dp)) {
                agentCardEditIcon()
            }
            // Delete goes straight to the callback; this screen asks for no confirmation before
            // it.
            IconButton(onClick = onDelete, modifier = Modifier.size(44.dp)) { Icon(Icons.Filled.Delete, contentDescription = "Supprimer") }
        }
    }
}

// ── Add/Edit Sheet ────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AgentEditSheet(
    agent: AgentItem?,
    isSaving: Boolean,
    errorMessage: String?,
    onSave: (String, String, String?, String?) -> Unit,
    onDismiss: () -> Unit,
    onUploadPhoto: (ByteArray) -> Unit,
    onDeletePhoto: () -> Unit,
) {
    val context = LocalContext.current
    // GetContent returns null when the user backs out of the picker, and openInputStream can
    // return null; either case ends the chain without calling onUploadPhoto. When a stream does
    // open, the whole image is read into one byte array and the stream is closed by use before the
    // upload callback runs.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { context.contentResolver.openInputStream(it)?.use { s -> s.readBytes() } }?.let(onUploadPhoto)
    }
    // remember has no key, so the four fields are seeded from agent once, when the sheet enters
    // composition, and typing afterwards changes only this local state. A null agent, as in add
    // mode, starts all four fields empty.
    var firstname by remember { mutableStateOf(agent?.firstname ?: "") }
    var lastname by remember { mutableStateOf(agent?.lastname ?: "") }
    var phone by remember { mutableStateOf(agent?.phone ?: "") }
    var email by remember { mutableStateOf(agent?.email ?: "") }

    // Swiping the sheet away or tapping outside it calls the same onDismiss as the Cancel button.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // Scrolls, so the buttons below the four fields stay reachable on a short screen.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                if (agent != null) "Modifier l'agent" else "Ajouter un agent",
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )

            // Photo of the edited agent (edit mode only: a new agent has no id yet).
            if (agent != null) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    AvatarView(url = agent.photoUrl, firstname = agent.name, size = 56.dp)
                    TextButton(onClick = { photoPicker.launch("image/*") }) { Text("Changer la photo") }
                    // Delete is offered only when the agent has a photo URL to remove.
                    if (agent.photoUrl != null) TextButton(onClick = onDeletePhoto) { Text("Supprimer la photo") }
                }
            }

            OutlinedTextField(
                value = firstname,
                onValueChange = { firstname = it },
                label = { agentFirstnameLabel() },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
            )
            OutlinedTextField(
                value = lastname,
                onValueChange = { lastname = it },
                label = { agentLastnameLabel() },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
            )
            OutlinedTextField(
                value = phone,
                onValueChange = { phone = it },
                label = { agentPhoneLabel() },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
            )
            OutlinedTextField(
                value = email,
                onValueChange = { email = it },
                label = { agentEmailLabel() },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
            )

            // The view model's save error shows below the fields, and the sheet stays open so the
            // user can correct and retry.
            if (errorMessage != null) {
                Text(errorMessage, color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                TextButton(onClick = onDismiss) { agentSheetCancelLabel() }
                Spacer(Modifier.width(8.dp))
                // First and last names are trimmed before saving, while phone and email are passed
                // as typed, and only an exactly empty string becomes null. For example, " Ana "
                // with an empty phone gives "Ana" and null. The button stays disabled while either
                // trimmed name is empty, so "  " counts as missing, and also while isSaving is
                // true, which blocks a second submit.
                Button(
                    onClick = {
                        onSave(
                            firstname.trim(),
                            lastname.trim(),
                            phone.ifEmpty { null },
                            email.ifEmpty { null },
                        )
                    },
                    enabled = firstname.trim().isNotEmpty() && lastname.trim().isNotEmpty() && !isSaving,
                ) {
                    // Shows the in-progress label for as long as the same isSaving flag keeps the
                    // button disabled.
                    agentSheetSaveLabel(isSaving)
                }
            }
            // Leaves room at the end of the scrolling column so the buttons do not sit flush
            // against the sheet's bottom edge.
            Spacer(Modifier.height(16.dp))
        }
    }
}

// ── Pieces ────────────────────────────────────────────────────────────────────

@Composable
private fun topBarTitle() = Text("Agents")

@Composable
private fun agentsActions(viewModel: AgentsViewModel) {
    // Uses the same showAdd call as the empty-state button, so adding works whether or not any
    // agents exist yet.
    IconButton(onClick = { viewModel.showAdd() }) { Icon(Icons.Filled.PersonAdd, contentDescription = "Ajouter un agent") }
}

@Composable
private fun addAgentButtonText() = Text("Ajouter un agent")

@Composable
private fun agentsList(uiState: AgentsUiState, viewModel: AgentsViewModel, context: Context) {
    // Call and email open through IntentUtil with the screen's Context. The null checks in those
    // lambdas repeat the card's guard, which also hides both buttons for empty strings.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Keying by id ties each card's identity to its agent across reloads and deletions.
        // LazyColumn requires these keys to be unique, so two agents with the same id would fail
        // here.
        items(uiState.agents, key = { it.id }) { agent ->
            AgentCard(
                agent = agent,
                onEdit = { viewModel.showEdit(agent) },
                onCall = { agent.phone?.let { IntentUtil.callPhone(context, it) } },
                onEmail = { agent.email?.let { IntentUtil.sendEmail(context, it) } },
                onDelete = { viewModel.deleteAgent(agent) },
            )
        }
    }
}

@Composable
private fun agentCardPhoneLabel(phone: String) = Text("📞 $phone", fontSize = 13.sp)

@Composable
private fun agentCardEmailLabel(email: String) = Text("✉️ $email", fontSize = 13.sp)

@Composable
private fun agentCardEditIcon() = Icon(Icons.Filled.Edit, contentDescription = "Modifier")

@Composable
private fun agentFirstnameLabel() = Text("Prénom")

@Composable
private fun agentLastnameLabel() = Text("Nom")

@Composable
private fun agentPhoneLabel() = Text("Téléphone")

@Composable
private fun agentEmailLabel() = Text("Email")

@Composable
private fun agentSheetCancelLabel() = Text("Annuler")

/**
 * The in-progress label reads isSaving, the same flag that disables the save button.
 */
@Composable
private fun agentSheetSaveLabel(isSaving: Boolean) = Text(if (isSaving) "Enregistrement…" else "Enregistrer")
