package io.mitetra.android

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MiteTraApplication : Application()
