/*
 * Gathers many unrelated interface implementations behind one class whose integer mode chooses
 * each override's branch. The members cover byte-range copying, JPEG compression into a camera
 * Packet, and factories for strong, weak or reference-queue backed map nodes. They also cover
 * empty collection construction, Data Matrix encoding, first-strong text direction, H.264 block
 * copying and averaging, and descriptor graph neighbours. The encoders share mutable state through
 * EncoderContext: pos, codewords, symbolInfo and newEncoding. In the C40 branch encodeMessage
 * feeds each character through encodeChar, checks capacity per character, then hands the buffer to
 * finishEncoding, which drains it through encodeTriple.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.os.Build
import androidx.camera.core.processing.Operation
import androidx.camera.core.processing.Packet
import androidx.compose.foundation.IndicationInstance
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowInfoTrackerDecorator
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import com.google.zxing.datamatrix.encoder.HighLevelEncoder
import java.io.ByteArrayOutputStream
import java.util.ArrayDeque
import java.util.Arrays
import java.util.HashSet
import java.util.Objects
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentSkipListMap
import kotlin.reflect.full.Java8RepeatableContainerLoader
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.utils.DFS
import org.jcodec.codecs.h264.decode.BlockInterpolator

// Implements several unrelated interfaces; `_mode` selects how each member behaves.
internal class MultiModeHandler(
    val _mode: Int
) : WindowInfoTrackerDecorator, DFS.Neighbors<Any?>, NodeFactory2, ValueHolder, IndicationInstance, SnapshotMutationPolicy<Any?>, ContextAware, Operation<Any?, Any?>, Mergeable, Cloneable, ObjectConstructor<Any?>, SuccessContinuation<Any?, Boolean>, ReceiverValue {
    /**
     * Returns a new array of length bytes taken from offset. Mode 19 uses Arrays.copyOfRange,
     * which zero-pads past the end of bytes; other modes use System.arraycopy, which throws if the
     * range overruns.
     */
    override fun copyRange(
        offset: Int,
        length: Int,
        bytes: ByteArray
    ): ByteArray {
        return when (_mode) {
            19 -> {
                Arrays.copyOfRange(bytes, offset, offset + length)
            }

            else -> {
                ByteArray(length).also {
                    System.arraycopy(bytes, offset, it, 0, length)
                }
            }
        }
    }

    /**
     * Compresses the request's bitmap to JPEG at the requested quality, then wraps the bytes in a
     * Packet with the proxy's exif, size, crop, rotation, transform and capture result.
     */
    override fun apply(i: Any?): Any? {
        // Throws ClassCastException for any input that is not a CompressionRequest.
        val (imageProxy, jpegQuality) = i as CompressionRequest
        val baos = ByteArrayOutputStream()
        (imageProxy.data as Bitmap).compress(Bitmap.CompressFormat.JPEG, jpegQuality, baos)
        val byteArray = baos.toByteArray()
        val exif = imageProxy.exif
        // Throws when exif is null, but only after compression has already run.
        Objects.requireNonNull(exif)
        val data = imageProxy.data as Bitmap
        // The SDK check comes first, so hasGainmap is only called on API 34 or later. In that case
        // a bitmap with a gainmap gets format code 4101 instead of ImageFormat.JPEG.
        return Packet.of(
            byteArray,
            exif,
            if (Build.VERSION.SDK_INT >= 34 && BitmapHelper.hasGainmap(data)) 4101 else ImageFormat.JPEG,
            imageProxy.size,
            imageProxy.cropRect,
            imageProxy.rotationDegrees,
            imageProxy.sensorToBufferTransform,
            imageProxy.cameraCaptureResult
        )
    }

    /**
     * Modes 6 and 7 report STRONG and every other mode WEAK; compare strengthType, where mode 7
     * reports WEAK.
     */
    override val referenceType: ReferenceStrength
        get() = when (_mode) {
            6 -> ReferenceStrength.STRONG
            7 -> ReferenceStrength.STRONG
            else -> ReferenceStrength.WEAK
        }

    /**
     * Returns a new empty container per call: 23 TreeSet, 24 ArrayDeque, 25 ConcurrentSkipListMap,
     * 26 TreeMap, otherwise Gson's LinkedTreeMap. The sorted ones use natural ordering, so their
     * elements must be Comparable.
     */
    override fun construct(): Any {
        return when (_mode) {
            23 -> TreeSet<Any?>()
            24 -> ArrayDeque<Any?>()
            25 -> ConcurrentSkipListMap<Any?, Any?>()
            26 -> TreeMap<Any?, Any?>()
            else -> LinkedTreeMap<Any?, Any?>()
        }
    }

    // Appends the C40 values for one character and returns how many values were appended.
    fun encodeChar(c: Char, sb: StringBuilder): Int {
        return when {
            // Space is the single value 3.
            c == ' ' -> {
                sb.append('\u0003')
                1
            }

            // '0' (48) minus 44 gives 4, so digits map to 4..13.
            c in '0'..'9' -> {
                sb.append((c - 44).toChar())
                1
            }

            // 'A' (65) minus 51 gives 14, so letters map to 14..39.
            c in 'A'..'Z' -> {
                sb.append((c - 51).toChar())
                1
            }

            // Control characters become value 0 followed by the raw code, e.g. tab (9) gives 0, 9.
            c < ' ' -> {
                sb.append('\u0000')
                sb.append(c)
                2
            }

            // Only '!'..'/' reach here because space and digits were taken earlier; '!' (33) gives
            // 1, 0.
            c <= '/' -> {
                sb.append('\u0001')
                sb.append((c - 33).toChar())
                2
            }

            // Digits were taken earlier, so this covers ':'..'@' (58..64), giving 1 then 15..21.
            c <= '@' -> {
                sb.append('\u0001')
                sb.append((c - 43).toChar())
                2
            }

            // Uppercase was taken earlier, so this covers '['..'_' (91..95), giving 1 then 22..26.
            c <= '_' -> {
                sb.append('\u0001')
                sb.append((c - 69).toChar())
                2
            }

            // Codes 96..127 give 2 then 0..31, e.g. 'a' (97) gives 2, 1.
            c <= 127.toChar() -> {
                sb.append('\u0002')
                sb.append((c - 96).toChar())
                2
            }

            else -> {
                // Above 127 the code appends 1, 30 and then encodes the code minus 128, repeating
                // until the code falls to 127 or below. For example, 'é' (233) gives 1, 30, then
                // 'i' (105) gives 2, 9, for a count of 4.
                sb.append("""${1.toChar()}${30.toChar()}""")
                2 + encodeChar((c.code - 128).toChar(), sb)
            }
        }
    }

    /**
     * Returns the tracker unchanged.
     */
    override fun decorate(tracker: WindowInfoTracker): WindowInfoTracker {
        return tracker
    }

    /**
     * Draws only the content and adds nothing on top.
     */
    override fun ContentDrawScope.drawIndication() {
        drawContent()
    }

    /**
     * Serves as the C40 mode id that encodeMessage compares with HighLevelEncoder.i.
     */
    val one: Int
        inline get() = 1

    /**
     * Compares with ==, so two distinct but equal objects count as equivalent.
     */
    override fun equivalent(
        a: Any?,
        b: Any?
    ): Boolean {
        return a == b
    }

    fun finishEncoding(su: EncoderContext, sb: StringBuilder) {
        // Each full triple becomes two codewords. For example, 7 pending values and 10 written
        // codewords give 2 * 2 + 10 = 14.
        val available = (sb.length / 3) * 2 + su.codewords.length
        su.updateSymbolInfo(available)
        val remaining = su.symbolInfo!!.dataCapacity - available
        // Two leftover values are padded with 0 into a full triple before draining.
        if (sb.length % 3 == 2) { // Two at the end
            sb.append(0.toChar()) // Make a triple by adding a 0
            while (sb.length >= 3) encodeTriple(su, sb)
            if (su.hasMoreCharacters()) su.writeCodeword('\u00fe') // Unlatch
        } else if (remaining == 1 && sb.length % 3 == 1) {
            while (sb.length >= 3) encodeTriple(su, sb)
            if (su.hasMoreCharacters()) su.writeCodeword('\u00fe') // Unlatch
            su.pos-- // Try again encoding and see what happens.
        } else if (sb.length % 3 == 0) {
            while (sb.length >= 3) encodeTriple(su, sb)
            if (remaining > 0 || su.hasMoreCharacters()) su.writeCodeword('\u00fe') // Unlatch
        } else {
            // One leftover value when more than one codeword, or none, remains has no branch and
            // throws.
            error("Unexpected case. Please report!")
        }
        // Resets the context to mode 0, whose branch in encodeMessage writes single codewords.
        su.newEncoding = 0
    }

    /**
     * Supplies DFS with the edges from a node. Mode 4 walks from a callable to the members its
     * original overrides. Other modes walk from a class to its supertypes and drop any supertype
     * that maps to no class descriptor. A node of the wrong kind throws ClassCastException.
     */
    override fun getNeighbors(it: Any?): Iterable<Any?> {
        return when (_mode) {
            4 -> {
                val callableMemberDescriptor = it as CallableMemberDescriptor
                callableMemberDescriptor.original.overriddenDescriptors
            }

            else -> {
                val classDescriptor = it as ClassDescriptor
                val supertypes = classDescriptor.typeConstructor.supertypes
                supertypes.asSequence().mapNotNull(SupertypeFunction.toClassDescriptor).asIterable()
            }
        }
    }

    override val type: KotlinType
        get() {
            error("This method should not be called")
        }

    /**
     * Mode 6 stores the value directly in the StrongRef.
     */
    override fun setValue(
        segment: NodeEntry,
        entry: MapNode,
        value: Any?
    ) {
        when (_mode) {
            6 -> {
                segment as SelfReturningNode
                (entry as StrongRef).value = value
            }

            7 -> {
                segment as WeakNode
                entry as WeakRef
                value as ValueKey?
            }

            else -> {
                // The new holder is installed on the entry before the old reference is cleared. It
                // is tied to the cache's retiredQueue.
                val cache = segment as ReferenceQueueCache
                val cacheRef = entry as CacheRef
                val oldReference = cacheRef.valueReference
                cacheRef.valueReference = CacheEntryHolder(cache.retiredQueue, value, cacheRef)
                oldReference.clear()
            }
        }
    }

    // Returns 0 for a first strong RTL character, 1 for a first strong LTR one, 2 if none is found.
    override fun getTextDirection(
        charSequence: CharSequence,
        start: Int,
        count: Int
    ): Int {
        // count 0 skips the loop and returns 2.
        val end = count + start
        var result = 2
        var index = start
        // Stops at the first character that sets a strong direction; neutral characters such as
        // digits and spaces keep result at 2. For example, "12 abc" returns 1 at 'a'.
        while (index < end && result == 2) {
            when (Character.getDirectionality(charSequence[index]).toInt()) {
                // The Java directionality constants 0, 14 and 15 are left-to-right, LRE and LRO.
                0, 14, 15 -> {
                    result = 1
                }

                // The Java directionality constants 1, 2, 16 and 17 are right-to-left, Arabic, RLE
                // and RLO.
                1, 2, 16, 17 -> {
                    result = 0
                }

                else -> {
                    result = 2
                }
            }
            index++
        }
        return result
    }

    /**
     * Works on a blockWidth by blockHeight region read from pic at (x, y). Pic rows advance by
     * picWidth and block rows by blockStride from blockOffset. The region must lie inside both
     * arrays or indexing throws.
     */
    override fun interpolateBlock(
        pic: ByteArray?, picWidth: Int, picHeight: Int, block: ByteArray?, blockOffset: Int, blockStride: Int, x: Int, y: Int,
        blockWidth: Int, blockHeight: Int
    ) {
        when (_mode) {
            15 -> {
                // After BlockInterpolator.a, each block value is averaged with the pic sample one
                // row lower, rounding up: (10 + 13 + 1) shr 1 = 12.
                BlockInterpolator.a(picWidth, blockOffset, blockStride, pic, block, x, y, blockWidth, blockHeight)
                var picOffset = y * picWidth + x
                var blockPos = blockOffset
                for (row in 0 until blockHeight) {
                    for (col in 0 until blockWidth) {
                        val index = blockPos + col
                        block!![index] = (block[index] + pic!![picOffset + col + picWidth].toInt() + 1 shr 1).toByte()
                    }
                    picOffset += picWidth
                    blockPos += blockStride
                }
            }

            // Mode 16 is a plain row-by-row copy with no averaging.
            16 -> {
                var picOffset = y * picWidth + x
                var blockPos = blockOffset
                for (row in 0 until blockHeight) {
                    System.arraycopy(pic!!, picOffset, block!!, blockPos, blockWidth)
                    picOffset += picWidth
                    blockPos += blockStride
                }
            }

            17 -> {
                BlockInterpolator.f(picWidth, blockOffset, blockStride, pic, block, x, y, blockWidth, blockHeight)
            }

            else -> {
                // Works like mode 15, except each value is averaged with the pic sample at the
                // same position rather than the one below.
                BlockInterpolator.a(picWidth, blockOffset, blockStride, pic, block, x, y, blockWidth, blockHeight)
                var picOffset = y * picWidth + x
                var blockPos = blockOffset
                for (row in 0 until blockHeight) {
                    for (col in 0 until blockWidth) {
                        val index = blockPos + col
                        block!![index] = (block[index] + pic!![picOffset + col].toInt() + 1 shr 1).toByte()
                    }
                    picOffset += picWidth
                    blockPos += blockStride
                }
            }
        }
    }

    /**
     * Builds a node in the segment's kind: StrongRef in mode 6, WeakRef on the WeakNode's queue in
     * mode 7, otherwise CacheRef on pendingQueue. A non-null next gives the chained variant. The
     * segment must come from newEntry with the same mode, or the casts throw.
     */
    override fun createNode(
        segment: NodeEntry,
        key: Any?,
        hash: Int,
        next: MapNode?
    ): MapNode {
        return when (_mode) {
            6 -> {
                segment as SelfReturningNode
                val strongNext = next as StrongRef?
                if (strongNext == null) StrongRef(key, hash)
                else StrongChainedRef(key, hash, strongNext)
            }

            7 -> {
                val weakNode = segment as WeakNode
                val weakNext = next as WeakRef?
                if (weakNext == null) WeakRef(hash, key, weakNode.queue)
                else WeakChainedRef(weakNode.queue, key, hash, weakNext)
            }

            else -> {
                val cache = segment as ReferenceQueueCache
                val cacheNext = next as CacheRef?
                if (cacheNext == null) CacheRef(hash, key, cache.pendingQueue)
                else ChainedCacheRef(cache.pendingQueue, key, hash, cacheNext)
            }
        }
    }

    /**
     * The returned segment type is what createNode, copyNode and setValue cast to for this same
     * mode.
     */
    override fun newEntry(owner: CacheOwner, capacity: Int): NodeEntry {
        return when (_mode) {
            6 -> SelfReturningNode(owner, capacity)
            7 -> WeakNode(owner, capacity)
            else -> ReferenceQueueCache(owner, capacity)
        }
    }

    override val strengthType: ReferenceStrength
        get() = when (_mode) {
            6 -> ReferenceStrength.STRONG
            7 -> ReferenceStrength.WEAK
            else -> ReferenceStrength.WEAK
        }

    /**
     * Rebuilds entry in front of newNext, keeping its key and hash.
     */
    override fun copyNode(
        segment: NodeEntry,
        entry: MapNode,
        newNext: MapNode?
    ): MapNode? {
        return when (_mode) {
            6 -> {
                segment as SelfReturningNode
                val strongRef = entry as StrongRef
                val strongNext = newNext as StrongRef?
                val newInstance = if (strongNext == null) {
                    StrongRef(strongRef.key, strongRef.hash)
                } else {
                    StrongChainedRef(strongRef.key, strongRef.hash, strongNext)
                }
                // Mode 6 carries the value into the copy.
                newInstance.value = strongRef.value
                newInstance
            }

            7 -> {
                val weakNode = segment as WeakNode
                val weakRef = entry as WeakRef
                val weakChainedRef = newNext as WeakRef?
                val referent = weakRef.get()
                // A cleared weak referent yields null rather than a copy.
                if (referent == null) null
                else {
                    val hash = weakRef.hash
                    if (weakChainedRef == null) WeakRef(
                        hash,
                        referent,
                        weakNode.queue
                    ) else WeakChainedRef(
                        weakNode.queue,
                        referent,
                        hash,
                        weakChainedRef
                    )
                }
            }

            else -> {
                val cache = segment as ReferenceQueueCache
                val cacheRef = entry as CacheRef
                val nextRef = newNext as CacheRef?
                val key = cacheRef.get()
                // Returns null if either the key or the value has been collected.
                if (key == null || cacheRef.valueReference.get() == null) {
                    null
                } else {
                    val hash = cacheRef.hash
                    val newInstance: CacheRef = if (nextRef == null) {
                        CacheRef(hash, key, cache.pendingQueue)
                    } else {
                        ChainedCacheRef(cache.pendingQueue, key, hash, nextRef)
                    }
                    // The value reference is re-bound to the new node and to retiredQueue via
                    // copyFor.
                    newInstance.valueReference = cacheRef.valueReference.copyFor(cache.retiredQueue, newInstance)
                    newInstance
                }
            }
        }
    }

    /**
     * Mode 12 handles digit pairs, single characters and mode switches, mode 13 writes a
     * length-prefixed byte run, and any other mode runs C40.
     */
    override fun encodeMessage(su: EncoderContext) {
        when (_mode) {
            12 -> {
                val myMsg = su.pos
                val pCodingMode = su.message

                val numDigitsAtPos = HighLevelEncoder.determineConsecutiveDigitCount(
                    pCodingMode,
                    myMsg
                )
                // Two digits share one codeword, e.g. "42" gives 4 * 10 + 2 + 130 = 172, and pos
                // advances by 2.
                if (numDigitsAtPos >= 2) {
                    val t1 = pCodingMode[su.pos].code
                    val t2 = pCodingMode[su.pos + 1].code

                    // Throws IllegalArgumentException if either character fails
                    // HighLevelEncoder.c.
                    require(HighLevelEncoder.c(t1.toChar()) && HighLevelEncoder.c(t2.toChar())) {
                        "not digits: ${t1.toChar()}${t2.toChar()}"
                    }

                    val digit1 = t1 - 48
                    val digit2 = t2 - 48
                    su.writeCodeword(((digit1 * 10) + digit2 + 130).toChar())
                    su.pos += 2
                } else { // No more digits coming
                    val c = su.currentChar()
                    val ci = c.code
                    val newMode = HighLevelEncoder.i(pCodingMode, su.pos, 0)
                    when (newMode) {
                        0 -> {
                            // When HighLevelEncoder.d(c) holds, the code writes 235 and then ci -
                            // 127, e.g. 200 gives 235, 73; otherwise it writes ci + 1, e.g. 'A'
                            // (65) gives 66.
                            if (HighLevelEncoder.d(c)) {
                                su.writeCodeword('\u00eb')
                                su.writeCodeword(((ci - 128) + 1).toChar())
                                su.pos++
                            } else {
                                su.writeCodeword((ci + 1).toChar())
                                su.pos++
                            }
                        }
                        // Modes 1 to 5 write one marker codeword (230, 239, 238, 240 or 231) and
                        // set newEncoding. They leave pos unchanged, so the current character is
                        // left for the new mode.
                        1 -> {
                            su.writeCodeword('\u00e6')
                            su.newEncoding = 1
                        }
                        2 -> {
                            su.writeCodeword('\u00ef')
                            su.newEncoding = 2
                        }
                        3 -> {
                            su.writeCodeword('\u00ee')
                            su.newEncoding = 3
                        }
                        4 -> {
                            su.writeCodeword('\u00f0')
                            su.newEncoding = 4
                        }
                        5 -> {
                            su.writeCodeword('\u00e7')
                            su.newEncoding = 5
                        }
                        else -> {
                            error("Illegal mode: $newMode")
                        }
                    }
                }
            }

            13 -> {
                // Index 0 is a placeholder that later receives the length.
                val buffer = StringBuilder().apply { append('\u0000') }
                while (su.hasMoreCharacters()) {
                    buffer.append(su.currentChar())
                    su.pos++
                    val newMode = HighLevelEncoder.i(su.message, su.pos, 5)
                    if (newMode != 5) {
                        su.newEncoding = 0
                        break
                    }
                }
                val dataCount = buffer.length - 1
                val lengthFieldSize = 1
                // Assumes a one-codeword length field when sizing the symbol.
                val currentSize = su.codewords.length + dataCount + lengthFieldSize
                su.updateSymbolInfo(currentSize)
                var mustPad = (su.symbolInfo!!.dataCapacity - currentSize) > 0
                // Writes the length only if input remains or the symbol has spare capacity;
                // otherwise the placeholder 0 stays.
                if (su.hasMoreCharacters() || mustPad) {
                    if (dataCount <= 249) {
                        buffer.setCharAt(0, dataCount.toChar())
                    } else if (dataCount <= 1555) {
                        buffer.setCharAt(0, (249 + (dataCount / 250)).toChar())
                        buffer.insert(1, (dataCount % 250).toChar())
                    } else {
                        error("Message length not in valid ranges: $dataCount")
                    }
                }
                for (i in 0 until buffer.length) {
                    // Randomize by the position of the codeword about to be written
                    var value = (su.codewords.length + 1) * 149 % 255 + 1 + buffer[i].code
                    if (value > 255) {
                        value -= 256
                    }
                    su.writeCodeword(value.toChar())
                }
            }
            else -> {
                val buffer = StringBuilder()
                while (su.hasMoreCharacters()) {
                    val c = su.currentChar()
                    su.pos++
                    var processedCharsLen = encodeChar(c, buffer)
                    val available = (buffer.length / 3) * 2 + su.codewords.length
                    su.updateSymbolInfo(available)
                    val isDone = !su.hasMoreCharacters()
                    val remaining = su.symbolInfo!!.dataCapacity - available
                    // Runs only once, after the last character has been read.
                    if (isDone) {
                        // Finished reading all characters. Handle a possible "dangling" char.
                        val sb = StringBuilder()
                        if (buffer.length % 3 == 2) {
                            // Two leftover values fit only if exactly two codewords remain.
                            // Otherwise the last character's values are removed, pos steps back to
                            // it, and symbolInfo is cleared for recomputation. Its count is
                            // re-measured into the throwaway builder sb.
                            if (remaining != 2) {
                                buffer.delete(buffer.length - processedCharsLen, buffer.length)
                                su.pos--
                                processedCharsLen = encodeChar(su.currentChar(), sb)
                                su.symbolInfo = null
                            }
                        }
                        // Keeps backing off while one value dangles, unless the last count is at
                        // most 3 and exactly one codeword remains.
                        while (buffer.length % 3 == 1 && (processedCharsLen > 3 || remaining != 1)) {
                            buffer.delete(buffer.length - processedCharsLen, buffer.length)
                            su.pos--
                            processedCharsLen = encodeChar(su.currentChar(), sb)
                            su.symbolInfo = null
                        }
                        break
                    }
                    // The switch check runs only at triple boundaries, so no partial triple is
                    // abandoned.
                    if (buffer.length % 3 == 0) {
                        val newMode =
                            HighLevelEncoder.i(su.message, su.pos, one)
                        if (newMode != one) {
                            su.newEncoding = 0
                            break
                        }
                    }
                }
                // Runs after either break, draining and closing the pending values.
                finishEncoding(su, buffer)
            }
        }
    }

    /**
     * Ignores its input and returns an already-completed task holding true.
     */
    override fun then(
        it: Any?
    ): Task<Boolean> {
        return Tasks.forResult(true)
    }

    override fun toString(): String {
        return when (_mode) {
            // Mode 10 names itself StructuralEqualityPolicy, matching equivalent's == comparison.
            10 -> {
                "StructuralEqualityPolicy"
            }
            else -> super.toString()
        }
    }

    companion object {
        /**
         * A mutable static slot shared by all instances, starting as null.
         */
        @JvmField
        var cache: Java8RepeatableContainerLoader.Cache? = null

        /**
         * Shared presets for modes 1 to 11, where the number decides behaviour, not the name. For
         * example, referenceMode (6) gives the strong node factory, bidiMode (7) the weak one, and
         * comparatorMode (10) the StructuralEqualityPolicy name.
         */
        @JvmField
        val mapperMode = MultiModeHandler(1)
        @JvmField
        val copyMode = MultiModeHandler(2)
        @JvmField
        val charEncodeMode = MultiModeHandler(3)
        @JvmField
        val entryMode = MultiModeHandler(4)
        @JvmField
        val neighborMode = MultiModeHandler(5)
        @JvmField
        val referenceMode = MultiModeHandler(6)
        @JvmField
        val bidiMode = MultiModeHandler(7)
        @JvmField
        val blockMode = MultiModeHandler(8)
        @JvmField
        val lookupMode = MultiModeHandler(9)
        @JvmField
        val comparatorMode = MultiModeHandler(10)
        @JvmField
        val policyMode = MultiModeHandler(11)

        /**
         * Sized to the collection with load factor 1.0, so results up to that count fit without
         * rehashing. Null results are dropped and duplicates collapse.
         */
        inline fun <T, R : Any> Collection<T>.mapNotNullToSet(transform: (T) -> R?): HashSet<R> {
            return mapNotNullTo(HashSet<R>(size, 1.0f), transform)
        }


        /**
         * Packs three values as 1600a + 40b + c + 1 into two codewords. For example, (4, 14, 3)
         * gives 6964, which becomes 27 and 52. The buffer must hold at least three values; the
         * three are removed afterwards.
         */
        fun encodeTriple(su: EncoderContext, buffer: StringBuilder) {
            val value = (1600 * buffer[0].code) +
                    (40 * buffer[1].code) +
                    buffer[2].code +
                    1
            val c1 = value / 256
            val c2 = value % 256
            val newString = String(charArrayOf(c1.toChar(), c2.toChar()))
            su.codewords.append(
                newString
            )
            buffer.delete(0, 3)
        }
    }
}
