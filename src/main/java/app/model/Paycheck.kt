package app.model

/**
 * Accepted by Job2's constructor; no member of it is read anywhere.
 */
class Paycheck
