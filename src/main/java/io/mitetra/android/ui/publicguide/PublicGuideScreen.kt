/*
 * Shows a guest arrival guide for a token as a scrollable column of cards, with a spinner while
 * loading and an error screen when no guide could be obtained. A LaunchedEffect keyed on the token
 * reads the cache first and shows any cached guide at once. If that cache entry is not fresh, it
 * then fetches from the API and writes a successful body back to the cache. The guide, isLoading
 * and errorMessage states then pick one of three Scaffold branches. Sections are built with
 * GuideSection and SimpleSection, and the WiFi copy buttons share one copiedField state that a
 * coroutine timer resets.
 */
package io.mitetra.android.ui.publicguide

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DirectionsBus
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MeetingRoom
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import io.mitetra.android.data.local.CacheService
import io.mitetra.android.data.local.PreferencesManager
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.di.NetworkModule
import io.mitetra.android.domain.model.Guide
import io.mitetra.android.domain.model.GuideResponse
import io.mitetra.android.ui.theme.EasyBlue
import io.mitetra.android.ui.theme.statusValidated
import io.mitetra.android.util.IntentUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The token is either a plain guide token or a "booking:"-prefixed booking hash. That one form
 * chooses the API call and the cache key, and it also builds the browser fallback path, so all
 * three must keep agreeing on the prefix.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PublicGuideScreen(
    token: String,
    apiService: ApiService,
    cacheService: CacheService,
    preferencesManager: PreferencesManager,
    onClose: () -> Unit
) {
    // A null guide means nothing has been loaded. Once isLoading is false, null selects the error
    // branch and non-null selects the content branch.
    var guide by remember { mutableStateOf<Guide?>(null) }
    // Starts true so the spinner shows until the cache or network answers. A cached guide turns it
    // off at once, even a stale one, so a refresh then runs behind visible content.
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    // Read from preferences once, when first remembered. The picker below writes each change back
    // to preferencesManager.
    var selectedLang by remember { mutableStateOf(preferencesManager.selectedLanguage) }
    // Holds "network" or "password" for the field whose icon should show a check mark. Null shows
    // copy icons for both.
    var copiedField by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    LaunchedEffect(token) {
        val cacheKey = CacheService.publicGuideKey(token)
        // The result carries the stored value plus an isFresh flag. A null result means nothing
        // was cached under this key.
        val cached = cacheService.load<GuideResponse>(cacheKey, GuideResponse::class.java)
        if (cached != null) {
            guide = cached.value.guide
            isLoading = false
            // A fresh cache entry ends the effect without any network call, and isLoading was
            // already cleared above. A stale entry falls through, so its guide stays on screen
            // while the refresh runs.
            if (cached.isFresh) return@LaunchedEffect
        }
        try {
            // For example, "booking:abc" calls fetchPublicGuideByBookingHash("abc"), while any
            // other token is sent whole to fetchPublicGuide.
            val response = if (token.startsWith("booking:")) {
                apiService.fetchPublicGuideByBookingHash(token.removePrefix("booking:"))
            } else {
                apiService.fetchPublicGuide(token)
            }
            // A successful response with a null body changes nothing. If no cached guide exists,
            // the error screen then appears with only its heading, because errorMessage stays
            // null.
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    guide = body.guide
                    cacheService.save(body, cacheKey, GuideResponse::class.java)
                }
            } else if (guide == null) {
                errorMessage = "Guide introuvable"
            }
        } catch (e: Exception) {
            // The same rule holds for thrown errors: a cached guide hides the exception.
            // localizedMessage may be null, in which case no detail line appears.
            if (guide == null) errorMessage = e.localizedMessage
        }
        // Reached after every network outcome, so the spinner cannot stay up once the request has
        // finished.
        isLoading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(guide?.listingTitle ?: "Guide d'arrivée")
                },
                navigationIcon = {
                    IconButton(onClick = onClose) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Retour")
                    }
                }
            )
        }
    ) { padding ->
        if (isLoading) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else if (guide != null) {
            // A local copy is taken because guide is a delegated state var, which cannot be
            // smart-cast to non-null.
            val g = guide!!
            Column(
                modifier = Modifier
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Listing photo + info card
                Card(shape = RoundedCornerShape(16.dp), elevation = CardDefaults.cardElevation(4.dp)) {
                    Column {
                        // Null or empty images show no picture. Otherwise the stored path is
                        // appended directly to uploadsUrl with no separator added.
                        if (!g.listingImage.isNullOrEmpty()) {
                            AsyncImage(
                                model = "${NetworkModule.uploadsUrl}${g.listingImage}",
                                contentDescription = null,
                                modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)),
                                contentScale = ContentScale.Crop
                            )
                        }
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text(g.listingTitle ?: "Votre logement", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            if (!g.listingCity.isNullOrEmpty()) {
                                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                    Icon(Icons.Default.LocationOn, contentDescription = null, modifier = Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
                                    Text(g.listingCity, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
                                }
                            }
                            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                // For example, address "1 rue X" and city "Lyon" give "1 rue X,
                                // Lyon". Null or empty parts are dropped, and when both are
                                // missing the route button is hidden.
                                val address = listOfNotNull(g.address, g.listingCity).filter { it.isNotEmpty() }.joinToString(", ")
                                if (address.isNotEmpty()) {
                                    TextButton(onClick = { IntentUtil.openNavigation(context, address) }) {
                                        Text("Itinéraire", color = EasyBlue)
                                    }
                                }
                                // The call button appears only when a manager phone is present and
                                // non-empty.
                                if (!g.managerPhone.isNullOrEmpty()) {
                                    TextButton(onClick = { IntentUtil.callPhone(context, g.managerPhone) }) {
                                        Text("Appeler", color = EasyBlue)
                                    }
                                }
                            }
                        }
                    }
                }

                // Instruction photos
                val instrPhotos = listOfNotNull(g.instructionPhoto1, g.instructionPhoto2, g.instructionPhoto3).filter { it.isNotEmpty() }
                // Up to three photos are shown, in field order, each as its own full-width 220dp
                // image. Null or empty entries are skipped.
                if (instrPhotos.isNotEmpty()) {
                    instrPhotos.forEach { photo ->
                        AsyncImage(
                            model = "${NetworkModule.uploadsUrl}$photo",
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth().height(220.dp).clip(RoundedCornerShape(14.dp)),
                            contentScale = ContentScale.Crop
                        )
                    }
                }

                // Instructions
                val instrText = when (selectedLang) {
                    "de" -> g.instructionsDe ?: g.instructionsFr
                    "en" -> g.instructionsEn ?: g.instructionsFr
                    "es" -> g.instructionsEs ?: g.instructionsFr
                    "it" -> g.instructionsIt ?: g.instructionsFr
                    "nl" -> g.instructionsNl ?: g.instructionsFr
                    else -> g.instructionsFr
                }
                // The French fallback above applies only when a translation is null. An empty
                // translation yields no text here, and the section then shows only its picker.
                val activeInstr = instrText?.takeIf { it.isNotEmpty() }
                // The section appears when at least one of the six language fields has text. The
                // displayed text still depends only on the selected language and its French
                // fallback.
                if (listOf(g.instructionsFr, g.instructionsEn, g.instructionsDe, g.instructionsEs, g.instructionsIt, g.instructionsNl).any { !it.isNullOrEmpty() }) {
                    // The language picker lives inside this section, so it appears whenever any
                    // language has text, even when the current one has none.
                    GuideSection("Instructions d'arrivée", Icons.Default.Home) {
                        // Language picker; the choice is also persisted
                        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                            // The buttons come in this fixed order, and the selected one is bold.
                            // "fr" reaches the else branch of the selection above, so it reads
                            // instructionsFr directly.
                            listOf("fr", "en", "de", "es", "it", "nl").forEach { lang ->
                                TextButton(onClick = {
                                    selectedLang = lang
                                    preferencesManager.selectedLanguage = lang
                                }) {
                                    Text(
                                        lang.uppercase(),
                                        fontWeight = if (selectedLang == lang) FontWeight.Bold else FontWeight.Normal
                                    )
                                }
                            }
                        }
                        activeInstr?.let { Text(it, fontSize = 14.sp) }
                    }
                }

                // WiFi
                val shouldShowWifi = g.showWifi != false
                // Only an explicit false in showWifi hides the section, so null counts as shown. A
                // non-empty network name is also required.
                if (shouldShowWifi && !g.wifiNetwork.isNullOrEmpty()) {
                    GuideSection("WiFi", Icons.Default.Wifi) {
                        // Copies the value and marks the field as copied for a short while
                        val copyValue: (String, String) -> Unit = { field, value ->
                            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(ClipData.newPlainText(field, value))
                            copiedField = field
                            scope.launch {
                                // The timer runs in the screen's remembered scope, so it is
                                // cancelled if the screen leaves composition. After 2000 ms both
                                // fields show the copy icon again.
                                delay(2000)
                                copiedField = null
                            }
                        }
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("Réseau : ${g.wifiNetwork}", fontSize = 14.sp, modifier = Modifier.weight(1f))
                            // orEmpty only satisfies the type here, because the check above
                            // already guarantees a non-empty network name.
                            CopyIcon(copiedField == "network") { copyValue("network", g.wifiNetwork.orEmpty()) }
                        }
                        // The local val lets the click lambda capture a smart-cast non-null String
                        // rather than re-reading the property.
                        val password = g.wifiPassword
                        if (!password.isNullOrEmpty()) {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Text("Mot de passe : $password", fontSize = 14.sp, modifier = Modifier.weight(1f))
                                CopyIcon(copiedField == "password") { copyValue("password", password) }
                            }
                        }
                    }
                }

                // Parking
                g.parkingInfoFr?.takeIf { it.isNotEmpty() }?.let { parking ->
                    SimpleSection("Parking", Icons.Default.DirectionsCar, parking)
                }

                // Rules
                if (g.showRules != false) {
                    // As with WiFi, only an explicit false hides this section. This section, like
                    // parking, check-out, emergency and transport, reads only the French field
                    // whatever language is selected.
                    g.houseRulesFr?.takeIf { it.isNotEmpty() }?.let { rules ->
                        SimpleSection("Règlement", Icons.Default.Checklist, rules)
                    }
                }

                // Checkout
                if (g.showCheckout != false) {
                    // Check-out follows the same rule: only an explicit false in showCheckout
                    // hides it, and empty text hides it too.
                    g.checkoutInstructionsFr?.takeIf { it.isNotEmpty() }?.let { co ->
                        SimpleSection("Check-out", Icons.Default.MeetingRoom, co)
                    }
                }

                // Emergency
                g.emergencyFr?.takeIf { it.isNotEmpty() }?.let { em ->
                    SimpleSection("Urgences", Icons.Default.LocalHospital, em)
                }

                // Transport
                g.transportInfoFr?.takeIf { it.isNotEmpty() }?.let { tr ->
                    SimpleSection("Transports", Icons.Default.DirectionsBus, tr)
                }
            }
        } else {
            // Fallback — error state
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Reached when loading has ended with no guide. This covers a missing cache, a
                // failed or empty response, and a thrown error.
                Icon(Icons.Default.Warning, contentDescription = null, modifier = Modifier.size(48.dp))
                Spacer(Modifier.height(16.dp))
                Text("Guide introuvable", style = MaterialTheme.typography.titleMedium)
                errorMessage?.let { msg ->
                    Text(msg, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f), fontSize = 14.sp)
                }
                Spacer(Modifier.height(20.dp))
                // Turns the token into a URL path. For example, "booking:abc" becomes
                // "booking/abc", while a plain token is used unchanged.
                val safeToken = if (token.startsWith("booking:")) "booking/${token.removePrefix("booking:")}" else token
                Button(onClick = {
                    IntentUtil.openUrl(context, "https://app.example/guide/$safeToken")
                }) { Text("Ouvrir dans le navigateur") }
            }
        }
    }
}

/**
 * Wraps a section in a full-width card with an icon-and-title header. The caller's content runs in
 * the same Column, spaced 10dp below the header.
 */
@Composable
private fun GuideSection(
    title: String,
    icon: ImageVector,
    content: @Composable ColumnScope.() -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                Text(title, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            }
            content()
        }
    }
}

/**
 * A GuideSection whose body is a single text dimmed to 70% opacity. The callers here only pass
 * text that is non-null and non-empty.
 */
@Composable
private fun SimpleSection(title: String, icon: ImageVector, text: String) {
    GuideSection(title, icon) {
        Text(text = text, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f))
    }
}

/**
 * Swaps the copy icon for a check mark tinted statusValidated while isCopied is true. The content
 * description stays "Copier" in both states.
 */
@Composable
internal fun CopyIcon(isCopied: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.size(20.dp)) {
        Icon(
            if (isCopied) Icons.Default.CheckCircle else Icons.Default.ContentCopy,
            contentDescription = "Copier",
            modifier = Modifier.size(14.dp),
            tint = if (isCopied) statusValidated else EasyBlue
        )
    }
}
