package com.normenix.pelrivel.ui.about

import androidx.fragment.app.Fragment

/**
 * The About screen (its behaviour comes with the about and settings issue).
 */
class AboutFragment : Fragment()
