/*
 * Holds one row with an id, an optional pelrivelId and jobId, a type string and a data string. It
 * is compared and hashed by all five values and printed as a labelled multi-line block.
 */
package app.data.records

class Addon(
  val id: Long,
  val pelrivelId: Long?,
  val jobId: Long?,
  val type: String,
  val data: String
) {
  /**
   * Two Addon objects are equal only when every field matches, and a null pelrivelId or jobId
   * equals only another null.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Addon) return false

    if (id != other.id) return false
    if (pelrivelId != other.pelrivelId) return false
    if (jobId != other.jobId) return false
    if (type != other.type) return false
    if (data != other.data) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    // A null pelrivelId or jobId hashes as 0, which keeps hashCode consistent with equals.
    result = 31 * result + (pelrivelId?.hashCode() ?: 0)
    result = 31 * result + (jobId?.hashCode() ?: 0)
    result = 31 * result + type.hashCode()
    result = 31 * result + data.hashCode()
    return result
  }

  override fun toString(): String {
    return """
  |Addon [
  |  id: $id
  |  pelrivel_id: $pelrivelId
  |  job_id: $jobId
  |  type: $type
  |  data_: $data
  |]
  """.trimMargin()
  }
}
