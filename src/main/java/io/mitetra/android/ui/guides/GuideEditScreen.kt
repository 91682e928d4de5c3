/*
 * Edits one arrival guide whose state lives in the view model's uiState: the screen loads it on
 * entry and, on every keystroke, hands back a whole Guide copy with one field changed. Instruction
 * text is edited per language, picked from six buttons, through two private extensions that read
 * and rewrite the matching field. Up to three instruction photos are handled by slot, with the
 * system picker feeding uploads. Save calls viewModel.save, while Publier only passes the guide id
 * to the caller.
 */
package io.mitetra.android.ui.guides

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import io.mitetra.android.domain.model.Guide
import io.mitetra.android.ui.components.ErrorRetryView

/**
 * Apart from the picker slot, every value shown comes from uiState, and the screen leaves only
 * through onBack and onPublish.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GuideEditScreen(
    onBack: () -> Unit,
    onPublish: (Int) -> Unit,
    viewModel: GuideEditViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // Set just before the picker is launched, because the result callback receives only a URI and
    // must know which slot it fills.
    var pickSlot by remember { mutableIntStateOf(1) }
    // The system picker returns a content URI; its bytes are read and sent for the slot chosen.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { context.contentResolver.openInputStream(it)?.use { s -> viewModel.uploadPhoto(pickSlot, s.readBytes()) } }
    }

    // Keyed on Unit, so load runs once when the screen enters composition; later loads come from
    // the error view's retry.
    LaunchedEffect(Unit) { viewModel.load() }

    // The title falls back to "Guide" until a guide is loaded, and Publier is clickable even then
    // because it uses viewModel.guideId rather than a field of the loaded guide.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(uiState.guide?.name ?: "Guide") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Retour") }
                },
                actions = {
                    TextButton(onClick = { onPublish(viewModel.guideId) }) { Text("Publier") }
                },
            )
        },
    ) { padding ->
        val g = uiState.guide
        // A null guide means still loading or failed; once a guide is present the form stays, and
        // errors show as red text above Save.
        if (g == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                // If loading has ended with no message, "Guide introuvable" is shown.
                if (uiState.isLoading) CircularProgressIndicator()
                else ErrorRetryView(message = uiState.errorMessage ?: "Guide introuvable", onRetry = { viewModel.load() })
            }
        } else {
            // Fields show g's values, so typed text appears only after updateGuide leads to a new
            // guide in uiState.
            val update: (Guide) -> Unit = { viewModel.updateGuide(it) }
            Column(
                modifier = Modifier.padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    GuideField("Check-in", g.checkinTime, Modifier.weight(1f), singleLine = true) { update(g.copy(checkinTime = it)) }
                    GuideField("Check-out", g.checkoutTime, Modifier.weight(1f), singleLine = true) { update(g.copy(checkoutTime = it)) }
                }

                SectionTitle("Instructions d'arrivée")
                Row {
                    // These codes must match the cases in instructions and withInstructions; any
                    // other code reads and writes the French field.
                    listOf("fr", "en", "es", "de", "it", "nl").forEach { lang ->
                        TextButton(onClick = { viewModel.setSelectedLang(lang) }) {
                            Text(lang.uppercase(), fontWeight = if (uiState.selectedLang == lang) FontWeight.Bold else FontWeight.Normal)
                        }
                    }
                }
                val lang = uiState.selectedLang
                // With "de" selected, the field shows instructionsDe and an edit sends
                // copy(instructionsDe = text).
                GuideField("Instructions (${lang.uppercase()})", g.instructions(lang)) { update(g.withInstructions(lang, it)) }

                SectionTitle("Photos des instructions")
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    (1..3).forEach { slot ->
                        val url = uiState.photoUrls[slot]
                        // Slots run 1 to 3 and are the keys used for photoUrls, uploadingSlot,
                        // uploadPhoto and deletePhoto; equal weights split the row into three.
                        Card(Modifier.weight(1f).height(110.dp), shape = RoundedCornerShape(12.dp)) {
                            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                when {
                                    // An upload in progress for this slot hides any existing
                                    // photo; next, a non-empty URL shows the photo with delete; a
                                    // null or empty URL shows the add button.
                                    uiState.uploadingSlot == slot -> CircularProgressIndicator(Modifier.size(28.dp))
                                    !url.isNullOrEmpty() -> {
                                        AsyncImage(
                                            model = url,
                                            contentDescription = "Photo $slot",
                                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)),
                                            contentScale = ContentScale.Crop,
                                        )
                                        // Declared after the image in the same Box and aligned
                                        // top-end, so it is drawn over the photo's corner.
                                        IconButton(onClick = { viewModel.deletePhoto(slot) }, modifier = Modifier.align(Alignment.TopEnd)) {
                                            Icon(Icons.Default.Delete, contentDescription = "Supprimer la photo $slot", tint = MaterialTheme.colorScheme.error)
                                        }
                                    }
                                    else -> IconButton(onClick = { pickSlot = slot; picker.launch("image/*") }) {
                                        Icon(Icons.Default.AddAPhoto, contentDescription = "Ajouter la photo $slot")
                                    }
                                }
                            }
                        }
                    }
                }

                SectionTitle("WiFi")
                GuideField("Réseau", g.wifiNetwork, singleLine = true) { update(g.copy(wifiNetwork = it)) }
                GuideField("Mot de passe", g.wifiPassword, singleLine = true) { update(g.copy(wifiPassword = it)) }
                // This field and the Informations fields edit only the French variants.
                GuideField("Infos WiFi", g.wifiFr) { update(g.copy(wifiFr = it)) }

                SectionTitle("Informations")
                GuideField("Parking", g.parkingInfoFr) { update(g.copy(parkingInfoFr = it)) }
                GuideField("Règlement", g.houseRulesFr) { update(g.copy(houseRulesFr = it)) }
                GuideField("Urgences", g.emergencyFr) { update(g.copy(emergencyFr = it)) }
                // Same label as the time field above, but this one edits the free-text
                // checkoutInstructionsFr.
                GuideField("Check-out", g.checkoutInstructionsFr) { update(g.copy(checkoutInstructionsFr = it)) }
                GuideField("Transports", g.transportInfoFr) { update(g.copy(transportInfoFr = it)) }

                // Any errorMessage present while a guide is loaded shows here, above the Save
                // button.
                uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }

                Button(onClick = { viewModel.save() }, enabled = !uiState.isSaving, modifier = Modifier.fillMaxWidth()) {
                    when {
                        // isSaving wins over showSaved, so the spinner replaces the confirmation;
                        // "Enregistré ✓" stays for as long as showSaved is true.
                        uiState.isSaving -> CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                        uiState.showSaved -> Text("Enregistré ✓")
                        else -> Text("Enregistrer")
                    }
                }
            }
        }
    }
}

@Composable
private fun SectionTitle(title: String) {
    Text(title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * A null value is shown as empty text; single-line fields keep one line and others start at two.
 * Passing a modifier replaces the fillMaxWidth default, as the check-in row does with weight.
 */
@Composable
private fun GuideField(
    label: String,
    value: String?,
    modifier: Modifier = Modifier.fillMaxWidth(),
    singleLine: Boolean = false,
    onValueChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value.orEmpty(),
        onValueChange = onValueChange,
        label = { Text(label) },
        modifier = modifier,
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 2,
        shape = RoundedCornerShape(12.dp),
    )
}

/**
 * Unknown codes, and "fr", read instructionsFr.
 */
private fun Guide.instructions(lang: String) = when (lang) {
    "en" -> instructionsEn
    "es" -> instructionsEs
    "de" -> instructionsDe
    "it" -> instructionsIt
    "nl" -> instructionsNl
    else -> instructionsFr
}

/**
 * Returns a copy with only the chosen language's text replaced; unknown codes write French,
 * matching instructions.
 */
private fun Guide.withInstructions(lang: String, text: String) = when (lang) {
    "en" -> copy(instructionsEn = text)
    "es" -> copy(instructionsEs = text)
    "de" -> copy(instructionsDe = text)
    "it" -> copy(instructionsIt = text)
    "nl" -> copy(instructionsNl = text)
    else -> copy(instructionsFr = text)
}
