/*
 * Checks the owner's profile screen against the stub: the identity and figures it loads, and an
 * edit that is both sent to the server and kept in the app's stored user. It also covers the
 * biometric switch kept across tab changes, and a photo upload and delete mirrored in the stored
 * user.
 */
package io.mitetra.android.profile

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import io.mitetra.android.data.local.PreferencesManager
import io.mitetra.android.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileTest : AppTest() {
    private fun openProfile() {
        signIn(OWNER, OWNER_PASSWORD)
        compose.onAllNodesWithText("Profil")[0].performClick()
        // The stub seeds 45 bookings and 4 properties, so this line shows the profile has loaded.
        waitForText("Réservations : 45")
    }

    @Test fun showsServerDataAndStoresUpdate() {
        openProfile()
        compose.onNodeWithText("Claire Dubois").assertExists()
        compose.onNodeWithText(OWNER).assertExists()
        compose.onNodeWithText("Propriétés : 4").assertExists()
        compose.onNodeWithText("Prénom").performScrollTo().performTextReplacement("Clara")
        compose.onNodeWithText("Téléphone").performScrollTo().performTextReplacement("0699999999")
        compose.onNodeWithText("Enregistrer").performScrollTo().performClick()
        waitForText("Clara Dubois")
        // clone reads a copy and leaves the recorded body intact.
        val sent = requests("PUT", "/api/profile").single().body.clone().readUtf8()
        assertTrue(sent, "\"firstName\":\"Clara\"" in sent && "\"phone\":\"0699999999\"" in sent)
        val stored = compose.activity.tokenStorage.user!!
        assertEquals("Clara" to "0699999999", stored.firstName to stored.phone)
    }

    @Test fun biometricSwitchPersists() {
        openProfile()
        // onNode needs exactly one match, so the switch must be the screen's only toggleable node.
        val switch = compose.onNode(isToggleable())
        switch.performScrollTo().assertIsOff().performClick()
        assertTrue(PreferencesManager(compose.activity.applicationContext).biometricEnabled)
        // The round trip through Agents tests persistence on screen, beyond the stored flag
        // checked above.
        compose.onAllNodesWithText("Agents")[0].performClick()
        compose.onAllNodesWithText("Profil")[0].performClick()
        compose.onNode(isToggleable()).performScrollTo().assertIsOn()
    }

    @Test fun photoUploadAndDeleteShowAndStoreTheUser() {
        openProfile()
        compose.onNodeWithText("Changer la photo").performClick()
        pickPhoto()
        waitForText("Supprimer la photo")
        // The stub returns its base URL plus photos/ and a per-server number counted from 1, so
        // the first upload ends in /api/photos/1.jpg.
        assertTrue(compose.activity.tokenStorage.user!!.profilePhoto!!.endsWith("/api/photos/1.jpg"))
        compose.onNodeWithText("Supprimer la photo").performClick()
        waitForNoText("Supprimer la photo")
        assertEquals(null, compose.activity.tokenStorage.user!!.profilePhoto)
    }
}
