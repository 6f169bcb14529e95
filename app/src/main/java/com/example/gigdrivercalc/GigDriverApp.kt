package com.example.gigdrivercalc

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

// The base class is named in the annotation, as no Hilt Gradle plugin rewrites it here.
@HiltAndroidApp(Application::class)
class GigDriverApp : Hilt_GigDriverApp()
