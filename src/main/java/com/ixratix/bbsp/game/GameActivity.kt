package com.ixratix.bbsp.game

import android.os.Bundle
import base.BaseActivity
import com.ixratix.bbsp.R

/** The screen the menu's play action opens. */
class GameActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
    }
}
