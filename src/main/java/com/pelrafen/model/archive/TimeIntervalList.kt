/*
 * Holds the sub-intervals found inside one requested time range, together with that range and a
 * flag saying whether the result is complete. Instances are made only by create or by
 * mergeTouchedLists, which joins the results of two requests that share an endpoint.
 */
package com.pelrafen.model.archive

import kotlin.math.max
import kotlin.math.min

class TimeIntervalList private constructor()
{
	val requestInterval : TimeInterval = TimeInterval.empty()
	var intervals : MutableList<TimeInterval> = ArrayList()
		private set
	var complete: Boolean = false
		private set
	operator fun contains(moment: Long): Boolean {
		for (interval in intervals) {
			if (interval.contains(moment)) {
				return true
			}
		}
		return false
	}

	fun isEmpty(): Boolean {
		return intervals.isEmpty()
	}

	companion object{

		/**
		 * Stores the caller's list itself rather than a copy, and rethrows any failure wrapped in
		 * a RuntimeException.
		 */
		fun create(requestBounds: TimeInterval, intervals: MutableList<TimeInterval>, complete: Boolean) = try {
			TimeIntervalList().apply {
				requestInterval.set(requestBounds)
				this.intervals = intervals
				this.complete = complete
			}
		} catch (e: Exception) {
			throw RuntimeException(e)
		}


		/**
		 * Throws unless the two request ranges share at least one endpoint. The result covers both
		 * ranges and lists the earlier request's intervals first without merging overlaps. It is
		 * complete only when both inputs are.
		 */
		fun mergeTouchedLists(f: TimeIntervalList, s: TimeIntervalList): TimeIntervalList {
			val fRequestBegin = min(f.requestInterval.begin, f.requestInterval.end)
			val fRequestEnd = max(f.requestInterval.begin, f.requestInterval.end)
			val sRequestBegin = min(s.requestInterval.begin, s.requestInterval.end)
			val sRequestEnd = max(s.requestInterval.begin, s.requestInterval.end)
			if (fRequestBegin != sRequestBegin && fRequestBegin != sRequestEnd && fRequestEnd != sRequestBegin && fRequestEnd != sRequestEnd) {
				throw RuntimeException("merge touched intervals")
			}
			val resultList = TimeIntervalList()
			resultList.requestInterval.set(min(fRequestBegin, sRequestBegin), max(fRequestEnd, sRequestEnd))
			resultList.intervals =
				ArrayList(f.intervals.size + s.intervals.size)
			if (fRequestBegin < sRequestBegin) {
				resultList.intervals.addAll(f.intervals)
				resultList.intervals.addAll(s.intervals)
			} else {
				resultList.intervals.addAll(s.intervals)
				resultList.intervals.addAll(f.intervals)
			}
			resultList.complete = f.complete && s.complete
			return resultList
		}
	}
}
