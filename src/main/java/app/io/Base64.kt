/*
 * Encodes a byte array as Base64 text using a 64-entry alphabet, the standard one by default or
 * the URL-safe one. Each full 3-byte group becomes 4 symbols. A trailing 1 or 2 bytes are padded
 * with '='.
 */
package app.io

private val standardEncodeMap =
    ByteArrayBase.encoder.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray()
private val urlSafeEncodeMap =
    ByteArrayBase.encoder.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").toByteArray()

fun ByteArray.encodeBase64(map: ByteArray = standardEncodeMap): String {

    // Encode.
    val result = ByteArray(4 * ((size + 2) / 3))
    // End index of the last full group: a size of 5 gives 3.
    val triplet = size - size % 3
    var outputIndex = 0
    var i = 0
    while (i < triplet) {
        val a = this[i++]
        val b = this[i++]
        val c = this[i++]
        // Masking with 0xff stops negative bytes from sign-extending before the shift.
        result[outputIndex++] = map[(a.toInt() and 0xff) ushr 2]
        result[outputIndex++] =
            map[((a.toInt() and 0x03) shl 4) or ((b.toInt() and 0xff) ushr 4)]
        result[outputIndex++] =
            map[((b.toInt() and 0x0f) shl 2) or ((c.toInt() and 0xff) ushr 6)]
        result[outputIndex++] = map[c.toInt() and 0x3f]
    }
    when (size - triplet) {
        1 -> {
            val a = this[i]
            result[outputIndex++] = map[(a.toInt() and 0xff) ushr 2]
            // The single leftover byte's low 2 bits, shifted left 4, form the second symbol,
            // followed by two pads.
            result[outputIndex++] = map[(a.toInt() and 0x03) shl 4]
            result[outputIndex++] = '='.code.toByte()
            result[outputIndex++] = '='.code.toByte()
        }
        2 -> {
            val a = this[i]
            val b = this[i + 1]
            result[outputIndex++] = map[(a.toInt() and 0xff) ushr 2]
            result[outputIndex++] =
                map[((a.toInt() and 0x03) shl 4) or ((b.toInt() and 0xff) ushr 4)]
            // The low 4 bits of b, shifted left 2, form the third symbol, followed by one pad.
            result[outputIndex++] = map[(b.toInt() and 0x0f) shl 2]
            result[outputIndex++] = '='.code.toByte()
        }
    }

    return AsciiBytes.toAsciiString(result)
}
