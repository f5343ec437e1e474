package app.validation

/**
 * The outcome of building a model from a form: the value, or the codes of the checks it failed.
 */
sealed class Result<out T>

data class ValidationSuccess<out T>(val value: T) : Result<T>()

data class ValidationFailure(val errors: List<Int>) : Result<Nothing>()
