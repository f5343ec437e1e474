package app.model

/**
 * The pay rate of a job and how often it is paid; stored as earning_rate and earning_frequency.
 */
data class Earning(val rate: Double, val frequency: EarningFrequency)
