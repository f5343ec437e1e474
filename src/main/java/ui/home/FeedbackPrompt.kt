package ui.home

import android.content.Context
import com.normenix.pelrivel.R

/**
 * Builds the home screen's banners: the prompt to create a first job, and the request for
 * feedback.
 */
class FeedbackPrompt(private val context: Context) {

    fun noJobsCard(onCreateJob: () -> Unit) = HomeCard(
        context.getString(R.string.home_no_jobs_message),
        R.drawable.ic_banner,
        HomeCard.Action(context.getString(R.string.home_create_job), onCreateJob)
    )

    fun feedbackCard(onSend: () -> Unit, onDontAskAgain: () -> Unit) = HomeCard(
        context.getString(R.string.home_feedback_message),
        R.drawable.ic_banner,
        HomeCard.Action(context.getString(R.string.home_send_feedback), onSend),
        HomeCard.Action(context.getString(R.string.home_dont_ask_again), onDontAskAgain)
    )
}
