/*
 * Cuts a base time span into back-to-back slices at the boundaries of the parts overlapping it,
 * each slice taking the addons and multiplied rate of every part covering it. Parts are added with
 * addPart, then split rewrites the list in place; computeAmount prices one slice from an hourly
 * rate.
 */
package app.model

import app.monetary.Addon
import com.normenix.pelrivel.models.Interval
import org.threeten.bp.LocalDateTime

class SplitParts(private val base: Part) {
    /**
     * Starts with base in it, so base goes through the overlap checks like any added part.
     */
    private val parts: MutableList<Part> = mutableListOf(base)

    fun addPart(part: Part) {
        parts.add(part)
    }

    /**
     * Returns the internal list itself, so callers see later addPart and split changes.
     */
    fun getParts(): List<Part> {
        return parts
    }

    fun split() {
        // Step 1: Collect the boundaries of the base and of every part overlapping it
        val boundaries = LinkedHashSet<LocalDateTime>()
        // The set drops repeated times, so no zero-length slice appears; if base starts and ends
        // at the same moment, split leaves no parts.
        boundaries.add(base.end)
        boundaries.add(base.start)

        val overlappingParts = mutableListOf<Part>()

        for (current in parts) {
            if (current.overlaps(base)) {
                overlappingParts.add(current)
            }
        }

        for (op in overlappingParts) {
            // Replaces op's interval with base's intersect result before its ends are recorded as
            // boundaries.
            base.intersectWith(op)
            boundaries.add(op.end)
            boundaries.add(op.start)
        }

        // Extract sorted order of split times
        val sortedBoundaries = boundaries.sorted()

        // Generate minimal, non-overlapping parts
        val mli = mutableListOf<Part>()
        // Boundaries 09:00, 17:00 and 16:00 sort to give slices 09:00-16:00 and 16:00-17:00.
        for (i in 1 until sortedBoundaries.size) {
            val start = sortedBoundaries[i - 1]
            val end = sortedBoundaries[i]
            val part = Part(start, end)
            mli.add(part)
        }

        for (mp in mli) {
            val overlaps = mutableListOf<Part>()

            for (op in getParts()) {
                if (op.overlaps(mp)) {
                    overlaps.add(op)
                }
            }

            for (op in overlaps) {
                mp.addons.addAll(op.addons)
                // Each slice starts at 1.0, so base at 1.0 and a 1.5 part give 1.5.
                mp.rateMultiplier *= op.rateMultiplier
            }
        }

        parts.clear()
        parts.addAll(mli)
    }


    class Part(
        var interval: Interval,
        var rateMultiplier: Double
    ) {
        constructor(start: LocalDateTime, end: LocalDateTime, rateMultiplier: Double = 1.0) :
                this(Interval(start, end), rateMultiplier)

        var amount: Double = 0.0
            private set

        val addons: MutableSet<Addon> = mutableSetOf()

        val start: LocalDateTime
            get() = interval.start

        val end: LocalDateTime
            get() = interval.end

        /**
         * For example rate 20, multiplier 1.5 and two hours give 60.
         */
        fun computeAmount(rate: Double) {
            amount = rate * rateMultiplier * interval.hours()
        }

        fun intersectWith(other: Part) {
            other.interval = interval.intersect(other.interval)
        }

        fun overlaps(other: Part): Boolean {
            return interval.overlaps(other.interval)
        }

        override fun toString(): String {
            return "Part(interval=$interval, rateMultiplier=$rateMultiplier, addons=$addons)"
        }
    }


}
