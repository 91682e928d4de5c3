package io.mitetra.android.ui.bookings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import io.mitetra.android.domain.model.CleaningStatusEnum
import io.mitetra.android.domain.model.Fmt
import io.mitetra.android.ui.components.CleaningStatusBadge
import io.mitetra.android.ui.components.DetailCard
import io.mitetra.android.ui.components.ErrorRetryView
import io.mitetra.android.ui.components.SkeletonList

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookingDetailScreen(
    onBack: () -> Unit,
    viewModel: BookingDetailViewModel = hiltViewModel()
) {
    val uiState by viewModel.uiState.collectAsState()

    LaunchedEffect(Unit) {
        viewModel.loadDetail()
        viewModel.loadAgents()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Réservation") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Retour")
                    }
                }
            )
        }
    ) { padding ->
        val booking = uiState.booking
        if (uiState.isLoading) {
            SkeletonList(4, Modifier.padding(padding))
        } else if (booking == null) {
            ErrorRetryView(uiState.errorMessage ?: "Réservation introuvable") { viewModel.loadDetail() }
        } else {
            // The form is seeded again from each new copy of the booking, e.g. the server's after a save.
            var note by remember(booking) { mutableStateOf(booking.cleaningNote ?: "") }
            var status by remember(booking) { mutableStateOf(booking.cleaningStatus ?: CleaningStatusEnum.TODO.raw) }
            var agentId by remember(booking) { mutableStateOf(booking.cleaningAgent?.id) }
            Column(
                modifier = Modifier
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(listOfNotNull(booking.flagEmoji, booking.displayName).joinToString(" "), fontWeight = FontWeight.Bold, fontSize = 22.sp)
                    Text(listOfNotNull(booking.formattedDates, booking.nights?.let { Fmt.nightsLabel(it) }).joinToString(" · "), fontSize = 14.sp)
                    booking.property?.name?.let { Text(it, fontWeight = FontWeight.SemiBold) }
                    CleaningStatusBadge(booking.cleaningStatus)
                    if (booking.suspicion == true) {
                        Text("⚠ ${booking.suspicionReason ?: "Réservation suspecte"}", color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
                    }
                }

                DetailCard("Séjour") {
                    Line("Arrivée", Fmt.mediumDate(booking.startDate) + (booking.arrivalHour?.let { " · $it" } ?: ""))
                    Line("Départ", Fmt.mediumDate(booking.endDate))
                    Line("Voyageurs", booking.totalGuests?.let { "$it (${booking.numAdults ?: 0} adultes, ${booking.numChildren ?: 0} enfants)" })
                    Line("Source", booking.source)
                    Line("Statut", booking.status)
                }
                if (booking.email != null || booking.phone != null) {
                    DetailCard("Contact") {
                        Line("E-mail", booking.email)
                        Line("Téléphone", booking.phone)
                    }
                }
                DetailCard("Paiement") {
                    val symbol = if (booking.currency == null || booking.currency == "EUR") "€" else booking.currency
                    Line("Hébergement", booking.accommodationPrice?.let { Fmt.moneyDecimal(it, symbol) })
                    Line("Ménage", booking.cleaningFee?.let { Fmt.moneyDecimal(it, symbol) })
                    Line("Taxe de séjour", booking.cityTax?.let { Fmt.moneyDecimal(it, symbol) })
                    Line("Total", booking.amount?.let { Fmt.moneyDecimal(it, symbol) })
                    Line("Paiement", booking.paymentStatus)
                }
                booking.note?.takeIf { it.isNotEmpty() }?.let { DetailCard("Note") { Text(it, fontSize = 14.sp) } }
                booking.cleaningValidation?.let { v ->
                    DetailCard("Validation") {
                        CleaningStatusBadge(v.status)
                        if (v.hasProblem == true) Text("⚠ Problème signalé", color = MaterialTheme.colorScheme.error)
                        v.comment?.takeIf { it.isNotEmpty() }?.let { Text(it, fontSize = 14.sp) }
                    }
                }

                DetailCard("Ménage") {
                    OutlinedTextField(
                        value = note,
                        onValueChange = { note = it },
                        label = { Text("Note de ménage") },
                        modifier = Modifier.fillMaxWidth().heightIn(min = 80.dp),
                        shape = RoundedCornerShape(12.dp)
                    )
                    Text("Statut", fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp))
                    CleaningStatusEnum.editOptions.forEach { option ->
                        Choice(option.label, CleaningStatusEnum.fromRaw(status) == option) { status = option.raw }
                    }
                    Text("Agent", fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 8.dp))
                    Choice("Aucun", agentId == null) { agentId = null }
                    uiState.agents.forEach { agent ->
                        Choice(agent.displayName, agentId == agent.id) { agentId = agent.id }
                    }
                    if (uiState.isLoadingAgents) Text("Chargement des agents…", fontSize = 13.sp)
                    uiState.saveError?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
                    Button(
                        onClick = { viewModel.saveChanges(note, status, agentId) },
                        enabled = !uiState.isSaving,
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                    ) {
                        Text(if (uiState.isSaving) "Enregistrement…" else "Enregistrer")
                    }
                }
            }
        }
    }
}

@Composable
private fun Line(label: String, value: String?) {
    if (value.isNullOrEmpty()) return
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, Modifier.weight(1f), fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
        Text(value, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun Choice(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().selectable(selected, onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected = selected, onClick = null)
        Text(label)
    }
}
