/*
 * Holds one row whose jobId is always present. It is compared and hashed by all five fields and
 * printed with column-style labels.
 */
package app.data.records

/**
 * Same columns as Addon, except jobId is non-null here while pelrivelId may be null.
 */
class SelectAllJobs(
  val id: Long,
  val pelrivelId: Long?,
  val jobId: Long,
  val type: String,
  val data: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SelectAllJobs) return false

    if (id != other.id) return false
    if (pelrivelId != other.pelrivelId) return false
    if (jobId != other.jobId) return false
    if (type != other.type) return false
    if (data != other.data) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (pelrivelId?.hashCode() ?: 0)
    // jobId needs no null branch here, unlike pelrivelId above, because its type is non-null.
    result = 31 * result + jobId.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + data.hashCode()
    return result
  }

  override fun toString(): String {
    // The data field is printed under the label data_.
    return """
  |SelectAllJobs [
  |  id: $id
  |  pelrivel_id: $pelrivelId
  |  job_id: $jobId
  |  type: $type
  |  data_: $data
  |]
  """.trimMargin()
  }
}
