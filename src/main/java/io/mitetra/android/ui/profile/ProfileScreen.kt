/*
 * Shows the current user's profile with avatar, roles, editable name and phone, activity counts, a
 * biometric switch and logout. Data is loaded once through the view model; typed text stays local
 * until Save sends trimmed values to updateProfile. The biometric switch writes straight to
 * PreferencesManager, while photo change and delete go through the view model and are disabled
 * while its upload flag is set. Logout is left to the caller.
 */
package io.mitetra.android.ui.profile

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.mitetra.android.data.local.PreferencesManager
import io.mitetra.android.ui.components.AvatarView
import io.mitetra.android.ui.components.DetailCard

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    preferencesManager: PreferencesManager,
    onLogout: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsState()
    // Used only to open the picked image through the content resolver.
    val context = LocalContext.current
    val user = uiState.user
    // Read from preferences on first composition only; each toggle then updates this state and the
    // manager together.
    var biometric by remember { mutableStateOf(preferencesManager.biometricEnabled) }
    // Fields are re-seeded whenever a new user arrives (load or successful save).
    var firstName by remember(user) { mutableStateOf(user?.firstName ?: "") }
    // Because of the user key, unsaved text in all three fields is replaced when the user changes;
    // a null field seeds an empty string.
    var lastName by remember(user) { mutableStateOf(user?.lastName ?: "") }
    var phone by remember(user) { mutableStateOf(user?.phone ?: "") }
    // The whole image is read into memory and the stream closed by use; a cancelled pick or a
    // stream that cannot be opened skips uploadPhoto.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let { context.contentResolver.openInputStream(it)?.use { s -> s.readBytes() } }?.let(viewModel::uploadPhoto)
    }

    // Keyed on Unit, so loadData runs once each time the screen enters composition.
    LaunchedEffect(Unit) { viewModel.loadData() }

    Scaffold(topBar = { TopAppBar(title = { Text("Profil") }) }) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // User header
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // With no photo the avatar falls back to initials, or "?" when there is no first
                // name.
                AvatarView(url = user?.profilePhoto, firstname = user?.firstName, size = 80.dp)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Both photo buttons are disabled while isUploadingPhoto, so no second upload
                    // or delete starts from here meanwhile.
                    TextButton(onClick = { photoPicker.launch("image/*") }, enabled = !uiState.isUploadingPhoto) { Text("Changer la photo") }
                    // Shown only when profilePhoto is non-null.
                    if (user?.profilePhoto != null) {
                        TextButton(onClick = { viewModel.deletePhoto() }, enabled = !uiState.isUploadingPhoto) { Text("Supprimer la photo") }
                    }
                    if (uiState.isUploadingPhoto) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                }
                if (user != null) {
                    // Null names become empty strings and trim drops the stray space, so firstName
                    // "A" with a null lastName shows "A".
                    Text("${user.firstName ?: ""} ${user.lastName ?: ""}".trim(), fontWeight = FontWeight.Bold, fontSize = 20.sp)
                    Text(user.email, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f))
                    // Roles are listed in a fixed order; admin plus agent gives "Administrateur ·
                    // Agent", and no role hides the line.
                    val roles = listOfNotNull(
                        "Administrateur".takeIf { user.isAdmin },
                        "Propriétaire".takeIf { user.isOwner },
                        "Agent".takeIf { user.isAgent },
                    )
                    if (roles.isNotEmpty()) Text(roles.joinToString(" · "), fontSize = 13.sp, color = MaterialTheme.colorScheme.primary)
                }
            }

            // Edit form
            DetailCard("Mes informations") {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedTextField(firstName, { firstName = it }, label = { Text("Prénom") }, modifier = Modifier.fillMaxWidth(), singleLine = true, shape = RoundedCornerShape(12.dp))
                    OutlinedTextField(lastName, { lastName = it }, label = { Text("Nom") }, modifier = Modifier.fillMaxWidth(), singleLine = true, shape = RoundedCornerShape(12.dp))
                    OutlinedTextField(phone, { phone = it }, label = { Text("Téléphone") }, modifier = Modifier.fillMaxWidth(), singleLine = true, shape = RoundedCornerShape(12.dp))
                    uiState.saveError?.let { Text(it, color = MaterialTheme.colorScheme.error, fontSize = 13.sp) }
                    // Values are trimmed only when sent; the fields keep what was typed, and the
                    // button is disabled while isSaving.
                    Button(
                        onClick = { viewModel.updateProfile(firstName.trim(), lastName.trim(), phone.trim()) },
                        enabled = !uiState.isSaving,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(if (uiState.isSaving) "Enregistrement…" else "Enregistrer")
                    }
                }
            }

            // Activity
            DetailCard("Activité") {
                // A null count shows "—", so an unknown count is told apart from zero.
                Text("Réservations : ${uiState.bookingCount ?: "—"}", fontWeight = FontWeight.SemiBold)
                Text("Propriétés : ${uiState.properties.size}", fontWeight = FontWeight.SemiBold)
                // Name and city are joined with nulls skipped; both null gives "#" plus the id,
                // e.g. "#12".
                uiState.properties.forEach { p ->
                    Text(
                        listOfNotNull(p.name, p.city).joinToString(" · ").ifEmpty { "#${p.id}" },
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                    )
                }
            }

            // Preferences
            DetailCard("Préférences") {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text("Connexion biométrique")
                    // Each toggle is written to preferences at once, without confirmation; the
                    // local state is set too, so the switch redraws.
                    Switch(checked = biometric, onCheckedChange = { biometric = it; preferencesManager.biometricEnabled = it })
                }
            }

            // Only the callback runs here; this screen clears no preferences or state itself.
            OutlinedButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) {
                Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = null)
                Spacer(Modifier.width(8.dp))
                Text("Se déconnecter", color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
