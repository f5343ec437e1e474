package app.io

import app.io.internal.HexDigits

/**
 * Returns true if the range within `a` is equal to the range within `b`.
 */
fun rangeEquals(
    a: ByteArray,
    aOffset: Int,
    b: ByteArray,
    bOffset: Int,
    byteCount: Int
): Boolean {
    // Nothing checks bounds. Offset plus byteCount must fit both arrays, or indexing throws. A
    // byteCount of 0 returns true.
    for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) return false
    }
    return true
}

fun Long.checkOffsetAndCount(a: Long, b: Long) {
    // b or a is negative if either one is. Writing this - a < b avoids the overflow of a + b.
    if (b or a < 0L || a > this || this - a < b) {
        throw ArrayIndexOutOfBoundsException("size=$this offset=$a byteCount=$b")
    }
}


/** Returns this integer with bytes in reverse order. */
fun Int.reverseBytesInt(): Int {
    // For example, 0x11223344 becomes 0x44332211.
    return (((this and 0xff) shl 24) or
            ((this and 0xffffff.inv()) ushr 24) or
            ((this and 0xff0000) ushr 8) or
            ((this and 0xff00) shl 8))
}

/** Returns this short with bytes in reverse order. */
fun Short.reverseBytesShort(): Short {
    // The mask stops negative shorts from sign-extending. For example, 0x1234 becomes 0x3412.
    val i = this.toInt() and 0xffff
    return (((i and 0xff) shl 8) or ((i and 0xff00) ushr 8)).toShort()
}


fun Byte.byteToHex(): String {
    val digits = charArrayOf(HexDigits.digits()[this.toInt() shr 4 and 0xf], HexDigits.digits()[this.toInt() and 0xf])
    return String(digits)
}

fun Int.intToHex(): String {
    // Zero is handled here because indexOfFirst would find no nonzero digit and return -1.
    if (this == 0) return "0"
    val buffer = CharArray(8)

    buffer[0] = HexDigits.digits()[this shr 28 and 0xf]
    buffer[1] = HexDigits.digits()[this shr 24 and 0xf]
    buffer[2] = HexDigits.digits()[this shr 20 and 0xf]
    buffer[3] = HexDigits.digits()[this shr 16 and 0xf]
    buffer[4] = HexDigits.digits()[this shr 12 and 0xf]
    buffer[5] = HexDigits.digits()[this shr 8 and 0xf]
    buffer[6] = HexDigits.digits()[this shr 4 and 0xf]
    buffer[7] = HexDigits.digits()[this and 0xf]

    // Find the first non-zero character and get a substring
    val startIndex = buffer.indexOfFirst { it != '0' }
    // Leading zeros are dropped, so 255 gives two digits. Negative values keep all eight.
    return String(buffer, startIndex, buffer.size - startIndex)
}
