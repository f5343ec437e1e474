package app.stats2

/**
 * One computed statistic (a value or a chart's data) of the filtered work tracks.
 */
abstract class Property
