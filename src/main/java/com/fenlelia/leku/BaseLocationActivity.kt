package com.fenlelia.leku

import androidx.appcompat.app.AppCompatActivity

/** Base of the map screen. */
abstract class BaseLocationActivity : AppCompatActivity()
