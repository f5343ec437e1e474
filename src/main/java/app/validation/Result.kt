package app.validation

/** The outcome of checking a form: the built value, or the codes of the errors found. */
sealed class Result<out T>

data class ValidationSuccess<out T>(val value: T) : Result<T>()

data class ValidationFailure(val errors: List<Int>) : Result<Nothing>()
