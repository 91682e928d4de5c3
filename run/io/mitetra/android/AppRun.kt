package io.mitetra.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import java.io.File

/**
 * Starts the app as Android would (MiteTraApplication, then MainActivity from its launch or
 * deep-link intent) under Robolectric, against the API server that -Dmitetra.apiBaseUrl names.
 * Optional: -Dmitetra.deepLink=URI, -Dmitetra.email / -Dmitetra.password typed into the login
 * screen. Prints the texts on screen (with -Drobolectric.logging=stdout, the log too) and writes
 * them to target/app-run/screen.txt; with
 * -Drobolectric.graphicsMode=NATIVE (x86_64) it also saves target/app-run/screen.png.
 * Not a test: README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun run() {
        val out = File(System.getProperty("mitetra.out") ?: "target/app-run").apply { mkdirs() }
        val deepLink = System.getProperty("mitetra.deepLink")
        val intent = if (deepLink != null) Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        else Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        intent.setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        val scenario = ActivityScenario.launch<MainActivity>(intent)
        settle()
        val email = System.getProperty("mitetra.email")
        if (email != null && deepLink == null) {
            compose.onNodeWithText("Email").performTextInput(email)
            compose.onNodeWithText("Mot de passe").performTextInput(System.getProperty("mitetra.password") ?: "")
            compose.onNodeWithText("Se connecter").performClick()
            settle()
        }
        val texts = compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node ->
                (node.config.getOrNull(SemanticsProperties.Text) ?: emptyList()).map { it.text } +
                    listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
            }
        File(out, "screen.txt").writeText(texts.joinToString("\n"))
        println("=== Screen text ===\n" + texts.joinToString("\n"))
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File(out, "screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("PNG: " + File(out, "screen.png").absolutePath)
        }
    }

    /** Lets network answers arrive and the screen recompose. */
    private fun settle() = repeat(30) { Thread.sleep(100); compose.waitForIdle() }
}
