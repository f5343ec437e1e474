package com.normenix.pelrivel.ui.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.AboutBinding
import com.normenix.pelrivel.R
import dagger.android.support.AndroidSupportInjection as FragmentInjector

/**
 * The About screen: the app's name and version, a button that opens the app's store page to rate
 * it, and one that opens its Facebook page.
 */
class AboutFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentInjector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AboutBinding.inflate(inflater, container, false)
        val context = requireContext()
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.appName.text = getString(R.string.about_app_version, getString(R.string.app_name), version)
        binding.rateButton.setOnClickListener {
            // Without a store app the market: link has no handler, so the store's web page opens.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
            }
        }
        binding.facebookButton.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_facebook_page))))
        }
        return binding.root
    }
}
