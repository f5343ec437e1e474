/*
 * Lets the item flow be collected straight into the fragment, passing each emitted
 * SummaryFormatter to bindViewData.
 */
package com.normenix.pelrivel.ui.pelrivel.detail

import app.items.SummaryFormatter
import kotlinx.coroutines.flow.FlowCollector

class ViewDataCollector(
    private val fragment: DetailPelrivelFragment,
) : FlowCollector<SummaryFormatter> {

    override suspend fun emit(value: SummaryFormatter) {
        fragment.bindViewData(value)
    }
}
