/*
 * Declares the Hilt application class, which sets up the dependency graph used for injection.
 */
package io.mitetra.android

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MiteTraApplication : Hilt_MiteTraApplication()
