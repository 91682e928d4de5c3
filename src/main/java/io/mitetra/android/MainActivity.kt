/*
 * Routes launch and new intents into the Compose navigation tree, after pulling a guide token out
 * of any deep link. The activity gets its services through Hilt field injection and passes them,
 * with a view-model-scoped login model, to AppNavigation. extractGuideToken checks the accepted
 * scheme or host and rebuilds a path. extractTokenFromPath then maps that path's prefix to a
 * token. The token lives in remembered Compose state until the navigation callback clears it.
 */
package io.mitetra.android

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import dagger.hilt.android.AndroidEntryPoint
import io.mitetra.android.data.local.CacheService
import io.mitetra.android.data.local.PreferencesManager
import io.mitetra.android.data.local.TokenStorage
import io.mitetra.android.data.remote.ApiService
import io.mitetra.android.ui.auth.LoginViewModel
import io.mitetra.android.ui.navigation.AppNavigation
import io.mitetra.android.ui.theme.MiteTraTheme
import io.mitetra.android.util.sanitizeToken
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * These are field-injected by Hilt during super.onCreate, so they can only be used after that
     * call; they are passed straight into the composition.
     */
    @Inject lateinit var apiService: ApiService
    @Inject lateinit var cacheService: CacheService
    @Inject lateinit var preferencesManager: PreferencesManager
    @Inject lateinit var tokenStorage: TokenStorage

    /**
     * The viewModels delegate supplies this, so the same instance survives configuration changes
     * and is shared by both setContent calls.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // This is read once from the launching intent and is null when the intent has no data or
        // the link does not match.
        val deepLinkToken = extractGuideToken(intent)

        setContent {
            // Remembering the token keeps it across recompositions, and onDeepLinkConsumed sets it
            // to null so the same link is not handled twice.
            var pendingDeepLink by remember { mutableStateOf(deepLinkToken) }
            MiteTraTheme {
                AppNavigation(
                    loginViewModel = loginViewModel,
                    tokenStorage = tokenStorage,
                    apiService = apiService,
                    cacheService = cacheService,
                    preferencesManager = preferencesManager,
                    deepLinkToken = pendingDeepLink,
                    onDeepLinkConsumed = { pendingDeepLink = null },
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val deepLinkToken = extractGuideToken(intent)
        // When no token is found, the current composition is left in place and its state survives.
        if (deepLinkToken != null) {
            // Deep link received while app is running — reset the content with the new token
            setContent {
                // Calling setContent again replaces the composition, so this remembered state
                // starts fresh with the new token.
                var pendingDeepLink by remember { mutableStateOf<String?>(deepLinkToken) }
                MiteTraTheme {
                    AppNavigation(
                        loginViewModel = loginViewModel,
                        tokenStorage = tokenStorage,
                        apiService = apiService,
                        cacheService = cacheService,
                        preferencesManager = preferencesManager,
                        deepLinkToken = pendingDeepLink,
                        onDeepLinkConsumed = { pendingDeepLink = null },
                    )
                }
            }
        }
    }

    /**
     * Extract guide token from deep link URI.
     * Handles web links to the guide site with /g/TOKEN or /guide/TOKEN paths,
     * and mitetra://guide/TOKEN
     */
    private fun extractGuideToken(intent: Intent?): String? {
        val uri = intent?.data ?: return null

        return when (uri.scheme) {
            "mitetra" -> {
                // mitetra://guide/TOKEN: the host is the first path segment
                val host = uri.host?.let { "/$it" } ?: ""
                val path = uri.path ?: ""
                extractTokenFromPath(host + path)
            }
            else -> {
                when (uri.host) {
                    "guidehost.example", "www.guidehost.example" -> {
                        val path = uri.path ?: ""
                        extractTokenFromPath(path)
                    }
                    else -> null
                }
            }
        }
    }

    private fun extractTokenFromPath(path: String): String? {
        val token = when {
            path.startsWith("/g/") -> path.removePrefix("/g/")
            path.startsWith("/guide/view/") -> path.removePrefix("/guide/view/")
            // For example, /guide/booking/42 becomes booking:42 before it is sanitized.
            path.startsWith("/guide/booking/") -> "booking:" + path.removePrefix("/guide/booking/")
            path.startsWith("/guide/checkin/") -> path.removePrefix("/guide/checkin/")
            // This is checked last so that the more specific /guide/ prefixes win. A leftover path
            // that still contains a slash, such as /guide/a/b, gives null, while /guide/abc gives
            // abc.
            path.startsWith("/guide/") -> path.removePrefix("/guide/").takeIf { !it.contains("/") }
            else -> null
        }
        return token?.let { sanitizeToken(it) }
    }
}
