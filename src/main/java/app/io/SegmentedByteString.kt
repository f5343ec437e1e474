/*
 * Presents several byte arrays as one immutable byte string without joining them. For n segments,
 * the directory holds n cumulative end offsets in the logical string, followed by n start
 * positions inside the arrays. Each reader maps a logical offset to a segment and then to an array
 * index using those two halves. Bulk operations walk the segments in order, while text conversion,
 * toString and serialization first flatten everything into a plain ByteArrayBase.
 */
package app.io

import java.security.MessageDigest

import bytestring.segmentIndex

/**
 * An immutable byte string composed of segmented byte arrays.
 */
class SegmentedByteString(
  @Transient val segments: Array<ByteArray>,
  @Transient val directory: IntArray
) : ByteArrayBase(ByteArrayBase.EMPTY.dataBytes()) {

  /**
   * Take directory [4, 10, 2, 0]. Segment 0 holds logical bytes 0 to 3 starting at array index 2,
   * and segment 1 holds bytes 4 to 9 starting at index 0. So i = 6, in segment 1, reads
   * segments[1][6 - 4 + 0].
   */
  override fun byteAt(i: Int): Byte {
    // The last cumulative offset is the total size, so i is range-checked against it before any
    // segment lookup.
    checkOffsetAndCount(directory[segments.size - 1].toLong(), i.toLong(), 1L)
    val segment = segmentIndex(this, i)
    val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
    val segmentPos = directory[segments.size + segment]
    return segments[segment][i - segmentOffset + segmentPos]
  }

  override fun computeSize(): Int = directory[segments.size - 1]

  override fun convertedCopy(): ByteArrayBase = copyToByteString().convertedCopy()

  override fun toByteArray(): ByteArray {
    val result = ByteArray(size())
    val segmentCount = segments.size
    var pos = 0
    var i = 0
    var segmentOffset = 0
    while (i < segmentCount) {
      val segmentPos = directory[segmentCount + i]
      val nextSegmentOffset = directory[i]
      // The directory stores only cumulative ends, so a segment's length is its end minus the
      // previous segment's end.
      val segmentSize = nextSegmentOffset - segmentOffset
      segments[i].copyInto(result, pos, segmentPos, segmentPos + segmentSize)
      pos += segmentSize
      segmentOffset = nextSegmentOffset
      i++
    }
    return result
  }

  override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
    val s = segments.size
    val segEnd = offset + byteCount
    var seg = segmentIndex(this, offset)
    var pos = offset
    // The requested range may span several segments. Each pass handles the part of [offset, offset
    // + byteCount) that falls in segment seg, starting at the segment that segmentIndex returns
    // for offset.
    while (pos < segEnd) {
      val segStart = if (seg == 0) 0 else directory[seg - 1]
      val segLimit = directory[seg] - segStart
      val subLimit = directory[s + seg]

      val segOffset = subLimit + (pos - segStart)
      val segByteCount = minOf(segEnd, segStart + segLimit) - pos

      // The Segment receives the backing array itself together with the computed range; no bytes
      // are copied here.
      val segment = Segment(segments[seg], segOffset, segOffset + segByteCount, true, false)
      val head = buffer.head
      // An empty buffer gets this segment as a one-element circular list. Otherwise the segment is
      // pushed onto the current tail, head.prev.
      if (head == null) {
        segment.prev = segment
        segment.next = segment
        buffer.head = segment
      } else {
        head.prev!!.push(segment)
      }

      pos += segByteCount
      seg += 1
    }
    // The buffer size grows once, by the full byteCount, after all pieces are linked.
    buffer.setSize(buffer.size() + byteCount)
  }

  override fun rangeEqualsBytes(fileOffset: Int, bytes: ByteArray, bytesOffset: Int, byteCount: Int): Boolean {
    var fileOffset = fileOffset
    var bytesOffset = bytesOffset
    // Out-of-range offsets or counts return false instead of throwing.
    if (fileOffset < 0 || fileOffset > size() - byteCount ||
      bytesOffset < 0 || bytesOffset > bytes.size - byteCount) {
      return false
    }
    val s = segments.size
    val segEnd = fileOffset + byteCount
    var seg = segmentIndex(this, fileOffset)
    while (fileOffset < segEnd) {
      val segStart = if (seg == 0) 0 else directory[seg - 1]
      val segLimit = directory[seg] - segStart
      val subLimit = directory[s + seg]

      val subOffset = subLimit + (fileOffset - segStart)
      val segByteCount = minOf(segEnd, segStart + segLimit) - fileOffset

      if (!arrayRangeEquals(segments[seg], subOffset, bytes, bytesOffset, segByteCount)) {
        return false
      }
      bytesOffset += segByteCount
      fileOffset += segByteCount
      seg += 1
    }
    return true
  }

  override fun rangeEquals(
    fileOffset: Int,
    other: ByteArrayBase,
    otherOffset: Int,
    byteCount: Int
  ): Boolean {
    var otherOffset = otherOffset
    if (fileOffset < 0 || fileOffset > size() - byteCount) {
      return false
    }
    val s = segments.size
    val segEnd = fileOffset + byteCount
    var seg = segmentIndex(this, fileOffset)
    var pos = fileOffset
    while (pos < segEnd) {
      val segStart = if (seg == 0) 0 else directory[seg - 1]
      val segLimit = directory[seg] - segStart
      val subLimit = directory[s + seg]

      val subOffset = subLimit + (pos - segStart)
      val segByteCount = minOf(segEnd, segStart + segLimit) - pos

      // Each chunk of this string is checked against the matching range of other, so other applies
      // its own bounds check on otherOffset.
      if (!other.rangeEqualsBytes(
          otherOffset, segments[seg], subOffset, segByteCount)
      ) {
        return false
      }
      otherOffset += segByteCount
      pos += segByteCount
      seg += 1
    }
    return true
  }

  override fun digest(algorithm: String): ByteArrayBase {
    val messageDigest = MessageDigest.getInstance(algorithm)
    val s = segments.size
    var i = 0
    var segmentOffset = 0
    while (i < s) {
      val segmentPos = directory[s + i]
      val nextSegmentOffset = directory[i]
      val segmentSize = nextSegmentOffset - segmentOffset
      // Only each segment's live range is fed in, in order, which matches hashing the flattened
      // bytes.
      messageDigest.update(segments[i], segmentPos, segmentSize)
      segmentOffset = nextSegmentOffset
      i++
    }
    val digestBytes = messageDigest.digest()
    return ByteArrayBase(digestBytes)
  }

  override fun encodedText(): String = copyToByteString().encodedText()

  override fun formattedText(): String = copyToByteString().formattedText()

  override fun internalArray(): ByteArray = toByteArray()

  override fun toString(): String = copyToByteString().toString()

  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    return if (other is ByteArrayBase) {
      other.size() == size() &&
          rangeEquals(0, other, 0, size())
    } else {
      false
    }
  }

  override fun hashCode(): Int {
    var result = cachedHashCode()
    // A cached value of 0 means no hash has been stored yet, so a string whose hash is really 0 is
    // recomputed on every call.
    if (result != 0) return result
    result = 1
    val segmentsCount = segments.size
    var s = 0
    var segmentOffset = 0
    while (s < segmentsCount) {
      val segmentPos = directory[segmentsCount + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      val segmentSize = nextSegmentOffset - segmentOffset
      var i = segmentPos
      val limit = segmentPos + segmentSize
      while (i < limit) {
        result = 31 * result + segment[i]
        i++
      }
      segmentOffset = nextSegmentOffset
      s++
    }
    setCachedHashCode(result)
    return result
  }

  /**
   * Java serialization calls writeReplace, so a flat ByteArrayBase is written in place of the
   * transient segments and directory.
   */
  private fun writeReplace(): Any {
    return copyToByteString()
  }

  private fun copyToByteString(): ByteArrayBase = ByteArrayBase(toByteArray())
}
