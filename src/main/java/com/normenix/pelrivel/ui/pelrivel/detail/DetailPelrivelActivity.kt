package com.normenix.pelrivel.ui.pelrivel.detail

import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import app.format.BaseActivity

import com.normenix.pelrivel.R

/**
 * Hosts the entry detail: its graph starts at DetailPelrivelFragment, whose arguments are the
 * intent extras (the entry's "id").
 */
class DetailPelrivelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Theme_Pelrivel)
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the host with its graph and back stack.
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(R.navigation.navigation_pelrivel_detail, intent.extras)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, host)
                .setPrimaryNavigationFragment(host).commit()
        }
    }
}
