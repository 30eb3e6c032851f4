/*
 * Models a mutable span of epoch milliseconds where begin ≤ end, and begin = end = 0 means
 * "empty". The constructors, set and create all put the bounds in order. set, include, mergeWith,
 * move and scale change this instance in place. Most other members build a new interval through
 * create or createAt, but coercedCenterIn and coercedLength return this same instance when nothing
 * needs changing. contains is inclusive at both ends, so intervals that only touch still
 * intersect.
 */
package com.pelrafen.model.archive

import com.pelrafen.api.common.ThresholdLevel
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import hirondelle.date4j.DateTime
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToLong
import org.apache.commons.lang3.time.DateUtils

class TimeInterval
{
	constructor()
	{
	}

	constructor(beginDateUtc : Long, endDateUtc : Long)
	{
		begin = beginDateUtc
		end = endDateUtc
		adjust()
	}

	constructor (timeInterval : TimeInterval)
	{
		begin = timeInterval.begin
		end = timeInterval.end
		adjust()
	}

	// Swaps bounds that arrive reversed, so (500, 200) becomes 200..500.
	private fun adjust()
	{
		val min = Math.min(begin, end)
		val max = Math.max(begin, end)

		begin = min
		end = max
	}

	var begin : Long = 0
	var end : Long = 0

	// Folds each bound to 32 bits by xoring in its high half, then adds the two results, so it
	// agrees with equals, which compares only begin and end.
	override fun hashCode(): Int
	{
		return (begin.xor (begin.ushr (32))).toInt() + (end.xor (end.ushr (32))).toInt()
	}

	override fun equals(other: Any?): Boolean
	{
		if (other == null) {
			return false
		}
		if(other === this){
			return true
		}
		// Any other type makes the cast throw, and that counts as not equal.
		return try {
			other as TimeInterval
			begin == other.begin && end == other.end
		} catch (e : ClassCastException){
			false
		}
	}

	// Integer division rounds down, so 0..5 has center 2.
	val center : Long
		get() = begin + length / 2

	val length : Long
		get() = (end - begin)

	// A genuine interval at exactly 0..0 cannot be told apart from empty.
	fun isEmpty() : Boolean {
		return begin == 0L && end == 0L
	}

	fun isNotEmpty() : Boolean {
		return !isEmpty()
	}

	// Moves begin back by whole lengths, so 100..200 with 2 gives -100.
	fun extendedBegin(lenghts : Int) = begin - length * lenghts

	fun extendedEnd(lenghts : Int) = end + length * lenghts

	fun contains(moment : Long) : Boolean
	{
		return moment in begin .. end
	}

	fun cutTo(limit : Long) : TimeInterval
	{
		return create(Math.max(begin, 0), Math.min(end, limit))
	}

	// Returns the local midnight of every calendar day from begin's day through end's day, in the
	// default time zone. Monday 10:00 to Wednesday 02:00 gives three entries.
	fun days() : List<Long> {
		val start = DateUtils.truncate(Date(begin), Calendar.DATE).time
		val end = DateUtils.truncate(Date(end), Calendar.DATE).time
		val hours = ThresholdLevel.Day.seconds * 1000
		val list = ArrayList<Long>()
		var next = start
		while (next <= end) {
			list.add(next)
			next = DateUtils.addDays(Date(next), 1).time
		}

		return list;
	}

	fun cutTo(other : TimeInterval) : TimeInterval
	{
		return create(Math.max(begin, other.begin), Math.min(end, other.end))
	}

	fun set(other : TimeInterval)
	{
		set(other.begin, other.end)
	}

	fun set(begin : Long, end : Long){
		this.begin = begin
		this.end = end
		adjust()
		if(this.end - this.begin < 0){
			this.end = this.begin + 1
		}
	}

	fun clear()
	{
		set(empty())
	}

	fun include(time : Long)
	{
		// Seeding the bounds with time turns the checks below into no-ops, instead of stretching
		// the interval from 0.
		if(isEmpty()){
			set(time, time)
		}
		if(time < begin){
			begin = time
		}
		if(time > end){
			end = time
		}
	}

	fun coerceInclude(time: Long) : Long {
		return Math.max(Math.min(time, end), begin)
	}

	fun copy() = TimeInterval(begin, end)

	fun includes(other : TimeInterval) : Boolean
	{
		return contains(other.begin) && contains(other.end)
	}

	fun intersects(other : TimeInterval?) : Boolean
	{
		if(other == null){
			return false
		}
		// Checking both ways also catches one interval lying wholly inside the other.
		return contains(other.begin) || contains(other.end) || other.contains(begin) || other.contains(end)
	}

	fun mergeWith(other : TimeInterval)
	{
		// An empty interval is replaced rather than joined, so its 0..0 bounds don't pull begin
		// toward zero.
		if(isEmpty()){
			set(other)
		} else{
			set(min(begin, other.begin), max(end, other.end))
		}
	}

	fun mergedWith(other : TimeInterval) : TimeInterval
	{
		val ti = TimeInterval(this)
		ti.mergeWith(other)
		return ti
	}

	fun move(offset : Long)
	{
		begin += offset
		end += offset
	}

	fun moved(offset : Long) : TimeInterval
	{
		val ti = TimeInterval(this)
		ti.move(offset)
		return ti
	}

	// Returns a new interval and leaves this one unchanged; create reorders the bounds if the
	// offset carries begin past end.
	fun moveBegin(offset : Long) : TimeInterval
	{
		return create(begin + offset, end)
	}

	fun moveEnd(offset : Long) : TimeInterval
	{
		return create(begin, end + offset)
	}

	fun movedBegin(offset : Long) : TimeInterval
	{
		return TimeInterval(begin + offset, end)
	}

	fun movedEnd(offset : Long) : TimeInterval
	{
		return TimeInterval(begin, end + offset)
	}

	fun centeredAt(time : Long) : TimeInterval
	{
		return createAt(time, length)
	}

	fun coercedCenterIn(interval : TimeInterval) : TimeInterval
	{
		var result = this

		if(center > interval.end){
			result = createAt(interval.end, length)
		} else {
			if(center < interval.begin){
				result = createAt(interval.begin, length)
			}
		}

		return result
	}

	// createAt halves the target length with integer division, so an odd target comes out one
	// short: center 100 with min 5 gives 98..102.
	fun coercedLength(min: Long = Long.MIN_VALUE, max: Long = Long.MAX_VALUE): TimeInterval {
		return when {
			length < min -> {
				createAt(center, min)
			}
			length > max -> {
				createAt(center, max)
			}
			else -> {
				this
			}
		}
	}

	fun scaled(scale: Float, focus: Long = -1): TimeInterval {
		val f = if (focus == -1L) center else focus
		return TimeInterval(this).also {
			it.scale(scale, f)
		}
	}

	// Keeps the focus point at the same relative position inside the interval
	fun scale(scale: Float, focus: Long) {
		// Length is treated as at least 1, so a zero-length interval can still grow.
		val currentLength = length.coerceAtLeast(1L)
		val percentAtX = (focus - begin) / currentLength.toDouble()

		val newLength = (currentLength * scale).roundToLong()
		// newBegin is the offset that move adds to both bounds, not a position. For 1000..2000
		// with focus 1250, the ratio is 0.25. Scale 2 gives newLength 2000 and offset -250, so end
		// becomes 3000 and the move gives 750..2750, with 1250 still a quarter of the way in.
		val newBegin = (percentAtX * (currentLength - newLength)).roundToLong()

		end = begin + newLength
		move(newBegin)
	}

	fun extended(margin : Long) : TimeInterval
	{
		return TimeInterval(begin - margin, end + margin)
	}

	override fun toString(): String {
		// Any failure while formatting yields an empty string instead of an exception.
		try {
			val dtBegin = DateTime.forInstant(begin, utc)
			val dtEnd = DateTime.forInstant(end, utc)
			val format = format
			val strBegin = dtBegin.format(format)
			val strEnd = dtEnd.format(format)

			return if (this.isEmpty()) {
				"Empty"
			} else {
				"$strBegin - $strEnd, ${length / 1000} sec"
			}
		} catch (e : Throwable){
			return ""
		}
	}

	companion object{
		private val utc : java.util.TimeZone? = java.util.TimeZone.getTimeZone("UTC")
		private val format : String = "YYYY.MM.DD hh:mm.ss"
		fun moment(time: Long) = create(time, time)

		@JvmStatic
		fun create(beginDateUtc : Long, endDateUtc : Long) : TimeInterval
		{
			return TimeInterval(min(beginDateUtc, endDateUtc), max(beginDateUtc, endDateUtc))
		}

		/**
		 * Puts distance/2 on each side of time, so time 1000 with distance 300 gives 850..1150.
		 */
		fun createAt(time : Long, distance : Long = 0) : TimeInterval
		{
			return create(time - distance / 2, time + distance / 2)
		}

		@JvmStatic
		fun empty() : TimeInterval
		{
			return TimeInterval()
		}

		fun infinity() : TimeInterval
		{
			return TimeInterval(AxxonNextDateTime.DistantPast.dateUtc, AxxonNextDateTime.DistantFuture.dateUtc)
		}
	}

}
