/*
 * Holds one row whose pelrivelId is always present. It is compared and hashed by all five fields
 * and printed with column-style labels.
 */
package app.data.records

/**
 * Mirrors SelectAllJobs: here pelrivelId is non-null and jobId may be null.
 */
class SelectAllWorktracks(
  val id: Long,
  val pelrivelId: Long,
  val jobId: Long?,
  val type: String,
  val data: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SelectAllWorktracks) return false

    if (id != other.id) return false
    if (pelrivelId != other.pelrivelId) return false
    // A null jobId equals only another null jobId.
    if (jobId != other.jobId) return false
    if (type != other.type) return false
    if (data != other.data) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    // pelrivelId is hashed directly because it cannot be null, while jobId below falls back to 0
    // when null.
    result = 31 * result + pelrivelId.hashCode()
    result = 31 * result + (jobId?.hashCode() ?: 0)
    result = 31 * result + type.hashCode()
    result = 31 * result + data.hashCode()
    return result
  }

  override fun toString(): String {
    return """
  |SelectAllWorktracks [
  |  id: $id
  |  pelrivel_id: $pelrivelId
  |  job_id: $jobId
  |  type: $type
  |  data_: $data
  |]
  """.trimMargin()
  }
}
