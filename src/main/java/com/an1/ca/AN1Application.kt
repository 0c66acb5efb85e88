package com.an1.ca

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class AN1Application : Application()
