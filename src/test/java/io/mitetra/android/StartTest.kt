package io.mitetra.android

import androidx.compose.ui.test.onNodeWithText
import io.mitetra.android.testing.AppTest
import org.junit.Test

class StartTest : AppTest() {
    @Test fun startsOnLoginWithoutSession() {
        compose.onNodeWithText("Se connecter").assertExists()
    }

    @Test fun ownerSignsInToTabs() {
        signIn(OWNER, OWNER_PASSWORD)
        compose.onNodeWithText("Réservations").assertExists()
    }
}
