package com.normenix.pelrivel.ui.pelrivel.detail

import app.format.BaseActivity

/**
 * Hosts the entry detail (its behaviour comes with the entry detail issue).
 */
class DetailPelrivelActivity : BaseActivity()
