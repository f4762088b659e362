/*
 * Shows the native menu and gives its exit, policy and play buttons the MainMenuAction codes 0, 1
 * and 2.
 */
package com.ixratix.bbsp.game

import android.os.Bundle
import android.view.View
import app.menu.MainMenuAction
import base.BaseActivity
import com.ixratix.bbsp.R

/** The native menu: each button runs the MainMenuAction of its id. */
class MainMenuActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_menu)
        // Each click builds a new MainMenuAction for this activity and invokes it at once.
        mapOf(R.id.exit_button to 0, R.id.policy_button to 1, R.id.play_button to 2).forEach { (button, id) ->
            findViewById<View>(button).setOnClickListener { MainMenuAction(this, id)() }
        }
    }
}
