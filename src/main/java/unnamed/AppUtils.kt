/*
 * Provides stateless helpers for unrelated parts of the app: list-item drag elevation and
 * animation, HTTPS origin and API-settings checks, provider-font XML parsing, ZXing bit-matrix
 * sampling through a perspective transform, packed duration values, saved-page file naming,
 * permission and app-op checks, locale merging, Room migration path lookup, and code-point offset
 * walking in editable text. Only animateTranslation reads the instance's mode; everything else
 * sits in the companion and shares no state. applyItemTranslation and resetItemTranslation must be
 * used as a pair, because they hand a view's pre-drag elevation to each other through a view tag.
 * parseFontFamily depends on readStringArrays and skipElement, and the duration helpers chain into
 * encodeDuration.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.LocaleList
import android.os.Process
import android.text.Editable
import android.text.InputType
import android.util.Base64
import android.util.TypedValue
import android.util.Xml
import android.view.Display
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText
import android.widget.PopupWindow
import android.window.BackEvent

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.kh.browser.R

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URI
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Locale
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.TimeUnit

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import android.view.RoundedCorner
import android.view.inputmethod.InputConnectionWrapper
import androidx.core.content.res.FontResourcesParserCompat
import androidx.core.os.LocaleListCompat
import androidx.core.provider.FontRequest
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandleController
import androidx.lifecycle.ViewModel
import androidx.room.RoomDatabase
import androidx.savedstate.SavedStateRegistry
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.google.zxing.NotFoundException
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.PerspectiveTransform
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.ThrowingCollector
import kotlinx.coroutines.flow.`catch`
import kotlinx.coroutines.flow.onStart

/**
 * The mode given at construction only decides which axis and sign animateTranslation uses.
 */
class AppUtils(val mode: Int) {

    /**
     * Returns the view's animator already set toward the target. Mode 0 moves vertically to value,
     * mode 1 moves horizontally to the negated value, and any other mode moves horizontally to
     * value. For example, value 120 in mode 1 animates translationX to -120.
     */
    fun animateTranslation(view: View, value: Int): ViewPropertyAnimator {
        return when (mode) {
            0 -> view.animate().translationY(value.toFloat())
            1 -> view.animate().translationX((-value).toFloat())
            else -> view.animate().translationX(value.toFloat())
        }
    }

    companion object {
        /**
         * The triple holds an enabled flag, a flag that blocks ids past the tapped item, and an
         * optional set of disabled ids. For example, with (true, true, null) and tapped item 3, id
         * 5 is rejected because 5 > 3, while id 2 is accepted.
         */
        fun canSelectItem(
            selectionTracker: kotlin.Triple<Boolean, Boolean, Set<Int>?>,
            id: Int,
            tappedItemId: Int
        ): Boolean {
            // This check runs first, so an id beyond the tapped one is refused even when selection
            // is enabled and the id is not in the disabled set.
            if (id > tappedItemId && selectionTracker.second) {
                return false
            }

            val disabledIds = selectionTracker.third

            // A null set counts as nothing disabled; the first flag must still be true for any id
            // to pass.
            return selectionTracker.first && (disabledIds == null || !disabledIds.contains(id))
        }

        /**
         * Returns a flow whose action runs when the upstream throws, with the collector as
         * receiver so it can emit replacement values. Flow's catch only sees upstream exceptions,
         * not ones thrown by the downstream collector.
         */
        fun wrapSuspendCall(
            source: Flow<Any?>,
            action: suspend FlowCollector<Any?>.(Throwable) -> Unit
        ): Flow<Any?> = source.`catch`(action)

        /**
         * Lifts a dragged item above every sibling once per drag and then moves it. The elevation
         * it had before is stored in a view tag so that resetItemTranslation can restore it. For
         * example, siblings at 2f and 4f give the dragged view 5f.
         */
        fun applyItemTranslation(
            recyclerView: RecyclerView,
            view: View,
            translationX: Float,
            translationY: Float,
            canUserSwipeViewHolder: Boolean
        ) {
            if (canUserSwipeViewHolder) {
                val tagObject = view.getTag(R.id.item_touch_helper_previous_elevation)

                // A null tag marks the first frame of a drag; later frames skip this block so the
                // raised elevation is not measured against itself again.
                if (tagObject == null) {
                    val originalElevation = view.elevation
                    val childCount = recyclerView.childCount

                    var maxElevation = 0f

                    for (i in 0 until childCount) {

                        val child = recyclerView.getChildAt(i)

                        // Excludes the dragged view so its own current elevation does not feed the
                        // maximum.
                        if (child == view) continue

                        val childElevation = child.elevation

                        if (childElevation > maxElevation) maxElevation = childElevation
                    }

                    view.elevation = maxElevation + 1f

                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation)
                }
            }

            // Translation is applied on every call, even when swiping is not allowed and the
            // elevation was left alone.
            view.translationX = translationX
            view.translationY = translationY
        }

        /**
         * Returns a flow that runs the action before the upstream is collected; the action can
         * emit leading values through its receiver.
         */
        fun wrapSuspendCallAlt(
            source: Flow<Any?>,
            action: suspend FlowCollector<Any?>.() -> Unit
        ): Flow<Any?> = source.onStart(action)

        @JvmStatic
        fun normalizeHttpsOrigin(value: String): String? {
            // A string that URI cannot parse yields null instead of an exception.
            val uri = runCatching { URI(value) }.getOrNull() ?: return null

            if (!"https".equals(uri.scheme, ignoreCase = true)) return null

            // URI leaves host null when it cannot read a server-style host from the authority, so
            // such inputs are rejected here.
            val host = uri.host?.lowercase(Locale.ROOT) ?: return null

            // Trailing dots are removed so "a.com." and "a.com" give the same origin; a host made
            // only of dots ends up blank and is rejected.
            val normalizedHost = host.trimEnd('.').takeUnless { it.isBlank() } ?: return null

            // Any user-info part, such as "user@", makes the whole input invalid.
            uri.userInfo?.let { return null }

            val port = uri.port

            // Port -1 means no port was written; it and 443 both drop the port, so explicit and
            // implied default ports give equal strings.
            return if (port == -1 || port == 443) {
                "https://".plus(normalizedHost)
            } else {
                "https://$normalizedHost:$port"
            }
        }

        /**
         * Reads a font-family resource and returns one of three results. If both authority and
         * package attributes are set, it returns a provider entry. Otherwise it returns a list of
         * the font child files, or null when there are none. Attributes are read by index from the
         * androidx styleables, and missing values fall back to the defaults passed to each getter.
         */
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseFontFamily(
            parser: XmlResourceParser,
            resources: Resources
        ): FontResourcesParserCompat.FamilyResourceEntry? {
            var type: Int
            // Skips prolog events up to the first start tag; a document with no start tag throws.
            do {
                type = parser.next()
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
            if (type != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }
            // Throws XmlPullParserException unless the root element is font-family.
            parser.require(XmlPullParser.START_TAG, null, "font-family")
            if (parser.name == "font-family") {
                val array = resources.obtainAttributes(
                    Xml.asAttributeSet(parser),
                    androidx.core.R.styleable.FontFamily
                )
                // Network and timeout default to 1 and 500 when the attributes are absent; string
                // attributes default to null.
                val authority = array.getString(0)
                val providerPackage = array.getString(5)
                val query = array.getString(6)
                val hintStrings = array.getString(2)
                val certsId = array.getResourceId(1, 0)
                val network = array.getInteger(3, 1)
                val timeout = array.getInteger(4, 500)
                val display = array.getString(7)
                // All values are copied out before the children are walked, so the typed array can
                // be released here.
                array.recycle()
                // Both authority and package must be present to treat the family as a downloadable
                // provider font; otherwise the file-list branch below runs.
                if (authority != null && providerPackage != null) {
                    // A certificates id of 0 yields an empty list rather than a resource lookup.
                    val certificates = readStringArrays(
                        resources, certsId
                    )
                    val result: MutableList<FontRequest> = ArrayList()
                    // Each child is consumed completely, either by the inner loop or by
                    // skipElement, so the END_TAG that ends this loop belongs to font-family
                    // itself.
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.eventType != XmlPullParser.START_TAG) {
                            continue
                        }
                        // Each fallback child becomes its own FontRequest built from its query; a
                        // fallback without a query aborts parsing with an exception.
                        if (parser.name == "fallback") {
                            val fallbackArray = resources.obtainAttributes(
                                Xml.asAttributeSet(parser),
                                androidx.core.R.styleable.FontFamily
                            )
                            try {
                                val fallbackQuery = fallbackArray.getString(0)
                                val fallbackPackageName = fallbackArray.getString(1)
                                val fallbackCertificateHashes = fallbackArray.getString(2)
                                if (fallbackQuery == null) {
                                    throw XmlPullParserException("query attribute must be set in fallback element")
                                }

                                // Consumes everything up to the fallback's own end tag, so the
                                // outer loop resumes at sibling level.
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    skipElement(parser)
                                }

                                result.add(
                                    FontRequest(
                                        authority, providerPackage, fallbackQuery,
                                        certificates as List<List<ByteArray>>
                                    )
                                )
                            } finally {
                                // Released in finally so the typed array is recycled even when the
                                // missing-query exception is thrown.
                                fallbackArray.recycle()
                            }
                        } else {
                            skipElement(parser)
                        }
                    }
                    // When any fallback exists, the first fallback request is returned and the
                    // family's own query and hint attributes are not used.
                    if (result.isNotEmpty()) {
                        return FontResourcesParserCompat.ProviderResourceEntry(
                            result[0], network, timeout, display
                        )
                    } else if (query == null) {
                        // With neither a query nor a fallback, the message is handed to
                        // ThrowHelper; the return null only runs if that call comes back.
                        ThrowHelper.throwIllegalArgumentMessage(
                            "The provider font XML requires query attribute or fallback children."
                        )
                        return null
                    }

                    // Without fallbacks, the family query becomes the first request and a hint
                    // string adds a second one, but only result[0] goes into the returned entry.
                    result.add(
                        FontRequest(
                            authority,
                            providerPackage,
                            query,
                            certificates as List<List<ByteArray>>
                        )
                    )

                    hintStrings?.let {
                        result.add(
                            FontRequest(
                                authority, providerPackage,
                                hintStrings, certificates as List<List<ByteArray>>
                            )
                        )
                    }

                    return FontResourcesParserCompat.ProviderResourceEntry(
                        result[0], network, timeout, display
                    )
                } else {
                    // Local-font branch: each font child becomes one file entry, in document
                    // order.
                    val fonts: MutableList<FontResourcesParserCompat.FontFileResourceEntry> = ArrayList()
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.eventType != XmlPullParser.START_TAG) {
                            continue
                        }
                        if (parser.name == "font") {
                            val fontArray = resources.obtainAttributes(
                                Xml.asAttributeSet(parser),
                                androidx.core.R.styleable.FontFamilyFont
                            )
                            // Each font attribute is read from one of two indexes, preferring the
                            // first when it has a value. Weight defaults to 400, italic is true
                            // only for the value 1, and the TTC index defaults to 0.
                            val weightAttr = if (fontArray.hasValue(8)) {
                                8
                            } else {
                                1
                            }
                            val weight = fontArray.getInt(weightAttr, 400)
                            val isItalicAttr = if (fontArray.hasValue(6)) {
                                6
                            } else {
                                2
                            }
                            val isItalic = 1 == fontArray.getInt(isItalicAttr, 0)
                            val ttcIndexAttr = if (fontArray.hasValue(9)) {
                                9
                            } else {
                                3
                            }
                            val variationSettings =
                                fontArray.getString(if (fontArray.hasValue(7)) 7 else 4)
                            val ttcIndex = fontArray.getInt(ttcIndexAttr, 0)
                            val resourceIdAttr = if (fontArray.hasValue(5)) {
                                5
                            } else {
                                0
                            }
                            val resourceId = fontArray.getResourceId(resourceIdAttr, 0)
                            // The file name is read from the same index as the resource id, so
                            // both describe the same attribute.
                            val fileName = fontArray.getString(resourceIdAttr)
                            // Recycled before the nested content is skipped, since every value is
                            // already copied into locals.
                            fontArray.recycle()
                            while (parser.next() != XmlPullParser.END_TAG) {
                                skipElement(parser)
                            }
                            fonts.add(
                                FontResourcesParserCompat.FontFileResourceEntry(
                                    fileName, weight, isItalic, variationSettings, ttcIndex, resourceId
                                )
                            )
                        } else {
                            skipElement(parser)
                        }
                    }
                    // A family with no font children yields null rather than an empty entry.
                    return if (fonts.isEmpty()) {
                        null
                    } else {
                        FontResourcesParserCompat.FontFamilyFilesResourceEntry(fonts.toTypedArray())
                    }
                }
            } else {
                skipElement(parser)
            }
            return null
        }

        /**
         * The comparison is case-sensitive, so "get" or "head" count as methods that carry a body.
         */
        fun hasRequestBody(method: String): Boolean {
            return method != "GET" && method != "HEAD"
        }

        /**
         * Combines two characters into one number, with the first weighted by 128. For example,
         * characters with codes 2 and 3 give 2*128+3 = 259. index+1 must be inside values.
         */
        fun readCharPair(
            index: Int,
            values: String
        ): Int = (values[index].code shl 7) + values[index + 1].code

        /**
         * Returns a list of byte-array lists decoded from Base64 strings. If the first item of the
         * typed array is a reference, each referenced string array becomes one inner list.
         * Otherwise the resource itself is read as a single string array giving one inner list. An
         * id of 0 or an empty array gives an empty list.
         */
        fun readStringArrays(
            resources: Resources,
            resId: Int
        ): List<*> {
            if (resId == 0) {
                return emptyList<Any>()
            }
            val ta = resources.obtainTypedArray(resId)
            try {
                return if (ta.length() == 0) {
                    emptyList<Any>()
                } else {
                    val result: MutableList<Any> = ArrayList()
                    // Only the first item's type is checked, and that decides how the whole array
                    // is read.
                    if (ta.getType(0) == TypedValue.TYPE_REFERENCE) {
                        for (i in 0..<ta.length()) {
                            val childResId = ta.getResourceId(i, 0)
                            // Child ids of 0 are skipped, so the result can be shorter than the
                            // typed array.
                            if (childResId != 0) {
                                val certs = resources.getStringArray(childResId)
                                val converted: MutableList<ByteArray> = ArrayList()
                                for (cert in certs) {
                                    // Base64.decode throws IllegalArgumentException on malformed
                                    // input, and that error leaves this method.
                                    converted.add(Base64.decode(cert, Base64.DEFAULT))
                                }
                                result.add(converted)
                            }
                        }
                    } else {
                        val certs = resources.getStringArray(resId)
                        val converted: MutableList<ByteArray> = ArrayList()
                        for (cert in certs) {
                            converted.add(Base64.decode(cert, Base64.DEFAULT))
                        }
                        result.add(converted)
                    }
                    result
                }
            } finally {
                // Recycled in finally so the typed array is released on every path, including
                // decode failures.
                ta.recycle()
            }
        }

        /**
         * Turns a protobuf parse failure into DataStore's CorruptionException, which DataStore
         * uses to detect a corrupted file and run its corruption handler. Other I/O errors pass
         * through unchanged.
         */
        @Throws(CorruptionException::class)
        fun parsePreferences(stream: FileInputStream): PreferencesProto.PreferenceMap {
            return try {
                PreferencesProto.PreferenceMap.parseFrom(stream)
            } catch (e: InvalidProtocolBufferException) {
                throw CorruptionException("Unable to parse preferences proto.", e)
            }
        }

        /**
         * Adds ±0.5 and then truncates toward zero, so 2.5 gives 3, -2.5 gives -3 and -2.4 gives
         * -2. Kotlin's toInt saturates, so huge values clamp to Int bounds and NaN gives 0.
         */
        @JvmStatic
        fun roundHalfAwayFromZero(f: Float): Int = (f + (if (f < 0.0f) -0.5f else 0.5f)).toInt()

        /**
         * Builds a dimensionX-by-dimensionY matrix, one row at a time. It maps each cell's centre
         * through the transform and copies the source pixel at that spot. Points lying exactly one
         * pixel past an edge are pulled onto the edge, and anything further out raises
         * NotFoundException.
         */
        @Throws(NotFoundException::class)
        fun sampleBitMatrix(
            bitMatrix: BitMatrix,
            dimensionX: Int,
            dimensionY: Int,
            transform: PerspectiveTransform
        ): BitMatrix {
            if (dimensionX <= 0 || dimensionY <= 0) {
                throw NotFoundException.getNotFoundInstance()
            }
            val bits = BitMatrix(dimensionX, dimensionY)
            // Holds x,y pairs for one row, so its length is twice the column count; it is refilled
            // and reused for every row.
            val mPoints = 2 * dimensionX
            val points = FloatArray(mPoints)
            for (y in 0..<dimensionY) {
                val max = points.size
                val iValue = y.toFloat() + 0.5f
                var x = 0
                while (x < max) {
                    // Column x/2 plus 0.5 samples the cell centre. For example, with dimensionX 3
                    // the pairs are (0.5, y+0.5), (1.5, y+0.5) and (2.5, y+0.5).
                    points[x] = (x / 2).toFloat() + 0.5f
                    points[x + 1] = iValue
                    x += 2
                }

                // Map every sample point through the perspective transform
                // Projective mapping: both output coordinates are divided by the same
                // denominator (the transform's coefficients are its own).
                transform.transformPoints(points)

                val width = bitMatrix.width

                val height = bitMatrix.height

                var outOfBounds = true

                var pixelIndex = 0

                // Walks from the row start and stops at the first point that needs no nudging. For
                // a width of 100, px -1 becomes 0, px 100 becomes 99 and px 101 throws. Because
                // toInt truncates toward zero, a coordinate like -0.7 already reads as 0 and
                // counts as inside.
                while (pixelIndex < max - 1 && outOfBounds) {
                    val px = points[pixelIndex].toInt()
                    val py = points[pixelIndex + 1].toInt()

                    if (px < -1 || px > width) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    if (py < -1 || py > height) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    if (px == -1) {
                        points[pixelIndex] = 0f
                        outOfBounds = true
                    } else if (px == width) {
                        points[pixelIndex] = (width - 1).toFloat()
                        outOfBounds = true
                    } else {
                        outOfBounds = false
                    }
                    if (py == -1) {
                        points[pixelIndex + 1] = 0.0f
                        outOfBounds = true
                    } else if (py == height) {
                        points[pixelIndex + 1] = (height - 1).toFloat()
                        outOfBounds = true
                    }
                    pixelIndex += 2
                }

                outOfBounds = true

                // Repeats the same check from the row end backwards, so both ends of the row are
                // checked; points between the two stopping places are not checked here.
                pixelIndex = mPoints - 2

                while (pixelIndex >= 0 && outOfBounds) {
                    val px = points[pixelIndex].toInt()
                    val py = points[pixelIndex + 1].toInt()

                    if (px < -1 || px > width) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    if (py < -1 || py > height) {
                        throw NotFoundException.getNotFoundInstance()
                    }
                    if (px == -1) {
                        points[pixelIndex] = 0f
                        outOfBounds = true
                    } else if (px == width) {
                        points[pixelIndex] = (width - 1).toFloat()
                        outOfBounds = true
                    } else {
                        outOfBounds = false
                    }
                    if (py == -1) {
                        points[pixelIndex + 1] = 0.0f
                        outOfBounds = true
                    } else if (py == height) {
                        points[pixelIndex + 1] = (height - 1).toFloat()
                        outOfBounds = true
                    }
                    pixelIndex -= 2
                }

                // An out-of-range read in this loop that raises ArrayIndexOutOfBoundsException is
                // reported as NotFoundException, the same as an edge rejection.
                try {
                    var pointIndex = 0
                    while (pointIndex < mPoints) {
                        // Pair index / 2 gives back the column that the point was generated for.
                        if (bitMatrix.get(points[pointIndex].toInt(), points[pointIndex + 1].toInt())) {
                            // Black(-ish) pixel
                            bits.set(pointIndex / 2, y)
                        }
                        pointIndex += 2
                    }
                } catch (aioobe: ArrayIndexOutOfBoundsException) {
                    throw NotFoundException.getNotFoundInstance()
                }
            }
            return bits
        }

        /**
         * The authority is the package name plus ".files", so it must match a FileProvider
         * declared that way. getUriForFile throws IllegalArgumentException for files outside that
         * provider's configured paths.
         */
        @JvmStatic
        fun createFileUri(context: Context, file: File, mime: String): ArticleContent {
            return ArticleContent(
                file,
                Objects.requireNonNull(FileProvider.getUriForFile(context, context.packageName + ".files", file)),
                mime
            )
        }

        fun setPopupOverlayType(window: PopupWindow) {
            // Sets the popup's window layout type to an ordinary application window.
            window.windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION
        }

        /**
         * Must be called right after a START_TAG has been read. It counts nested start and end
         * tags and returns once the matching END_TAG has been consumed; for example, <a><b/></a>
         * takes depth 1→2→1→0.
         */
        @Throws(IOException::class, XmlPullParserException::class)
        fun skipElement(parser: XmlPullParser) {
            var depth = 1
            while (depth > 0) {
                when (parser.next()) {
                    XmlPullParser.START_TAG -> depth++
                    XmlPullParser.END_TAG -> depth--
                }
            }
        }

        /**
         * An empty array gives 0; the Int sum wraps on overflow.
         */
        fun sumArray(array: IntArray) = array.fold(0) { accumulator, element ->
            accumulator + element
        }

        /**
         * Packs seconds as nanoseconds shifted left one bit; for example, 3 seconds gives
         * 3,000,000,000 ns and a packed value of 6,000,000,000.
         */
        fun secondsToDuration(value: Int): Long {
            val unit = DurationUnit.SECONDS
            if (unit <= DurationUnit.SECONDS) {
                val nanos = TimeUnit.SECONDS.toNanos(value.toLong())
                return nanos shl 1
            }
            return durationOfUnit(value.toLong(), unit)
        }

        /**
         * Packs a value into one Long whose low bit tells the unit: 0 means nanoseconds shifted
         * left, 1 means milliseconds through encodeDuration. For example, 5 MILLISECONDS gives
         * 5,000,000 ns and a packed value of 10,000,000. Values past the bound fall back to
         * millisecond form.
         */
        fun durationOfUnit(value: Long, unit: DurationUnit): Long {
            val sourceUnit = unit.toTimeUnit()
            // The nanosecond bound expressed in the caller's unit, truncated by TimeUnit.convert;
            // values inside ±maxInUnit keep nanosecond precision.
            val maxInUnit = sourceUnit.convert(4611686018426999999L, TimeUnit.NANOSECONDS)
            return when (value) {
                in -maxInUnit..maxInUnit -> TimeUnit.NANOSECONDS.convert(value, sourceUnit) shl 1
                else -> encodeDuration(
                    TimeUnit.MILLISECONDS.convert(value, sourceUnit).coerceIn(
                        -4611686018427387903L,
                        4611686018427387903L
                    )
                )
            }
        }

        /**
         * Sets the low bit to mark millisecond form; for example, 7 ms gives 15.
         */
        fun encodeDuration(value: Long): Long {
            return (value shl 1) + 1L  // (value * 2) + 1
        }

        /**
         * Picks a new file under the app's external Downloads folder, in "Saved pages". The base
         * name comes from DownloadUtils.fileNameFor, with the part after the last dot removed (the
         * whole name is kept if there is no dot) and cut to 80 characters. A blank base falls back
         * to the default word. DownloadUtils.uniqueFileName then avoids clashes with the existing
         * names.
         */
        @JvmStatic
        fun createSavedPageFile(context: Context, title: String, extension: String): File? {
            // getExternalFilesDir returns null when shared storage is not available.
            val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            if (downloadDir == null) {
                ThrowHelper.throwIllegalStateMessage("存储目录不可用")
                return null
            }

            val saveDir = File(downloadDir, "Saved pages")
            saveDir.mkdirs()

            val baseName = DownloadUtils.fileNameFor(title, "网页").substringBeforeLast('.', DownloadUtils.fileNameFor(title, "网页")).take(
                80
            )
            val candidateName = (if (!baseName.isBlank()) baseName else "网页") + "." + extension

            // list() returns null when the folder cannot be read, for example if mkdirs failed; it
            // is then treated as empty.
            val existingNames = saveDir.list()?.let { it.toList() }

            val fileName = DownloadUtils.uniqueFileName(candidateName, existingNames ?: emptyList<String>())
            return File(saveDir, fileName)
        }

        /**
         * Builds a new BackEvent carrying the same touch position, progress and swipe edge, using
         * the four-argument constructor.
         */
        fun fromBackEvent(event: BackEvent): BackEvent {
            val touchX = event.touchX
            val touchY = event.touchY
            val progress = event.progress
            val swipeEdge = event.swipeEdge
            val frameTime = 0L // BackEvent.getFrameTimeMillis is API 36; this build targets 35
            return BackEvent(touchX, touchY, progress, swipeEdge)
        }

        /**
         * Returns true only when the export is not whole-page, position has reached textLength,
         * and host is null or equal to url. When those hold, the result compares the
         * BitmapCacheKeys keys of the two hrefs, and two null keys compare equal.
         */
        fun matchesCacheEntry(
            href: String,
            exportWholePage: Boolean,
            position: Long,
            textLength: Long,
            url: String?,
            host: String?,
            otherHref: String
        ): Boolean {
            if (!exportWholePage && position == textLength && (host == null || url == host)) {
                return BitmapCacheKeys.cacheKey(href) == BitmapCacheKeys.cacheKey(otherHref)
            }
            return false
        }

        /**
         * Formats as "source -> target: message", or "source: message" when there is no target.
         */
        fun describeMove(source: File, target: File?, message: String): String {
            val builder = StringBuilder(source.toString())
            if (target != null) {
                builder.append(" -> ").append(target)
            }
            builder.append(": ").append(message)
            return builder.toString()
        }

        /**
         * Attaches suppressed to main. The same instance is skipped, because
         * Throwable.addSuppressed throws IllegalArgumentException when a throwable is given
         * itself. Below SDK 19 the method is reached by reflection.
         */
        @JvmStatic
        fun addSuppressedSafe(
            main: Throwable,
            suppressed: Throwable
        ) {
            if (main === suppressed) return

            val sdk: Int? = Build.VERSION.SDK_INT

            if (sdk != null && sdk < 19) {
                val method: java.lang.reflect.Method? = Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
                method?.invoke(main, suppressed)
            } else {
                main.addSuppressed(suppressed)
            }
        }

        /**
         * Overwrites an existing target. Any IOException turns into false, while other exceptions
         * such as SecurityException still propagate.
         */
        fun moveFileReplacing(from: File, to: File): Boolean {
            return try {
                Files.move(
                    from.toPath(),
                    to.toPath(),
                    StandardCopyOption.REPLACE_EXISTING
                )
                true
            } catch (_: IOException) {
                false
            }
        }

        /**
         * Finds the SavedStateHandleController stored on the ViewModel under the saved-state tag.
         * If it is present and not yet attached, it attaches it to the registry and lifecycle. It
         * then registers the controller's OnRecreation class with the registry, either at once or
         * at the first ON_START.
         */
        fun restoreSavedState(handler: ViewModel, owner: SavedStateRegistry, registry: Lifecycle) {
            val savedStateHandler = handler.getTag<Any?>("androidx.lifecycle.savedstate.vm.tag") as SavedStateHandleController?

            if (savedStateHandler == null) return
            if (savedStateHandler.isAttached()) return

            savedStateHandler.attachToLifecycle(owner, registry)
            val state = registry.currentState

            // States from CREATED up to just before STARTED defer the registration; INITIALIZED,
            // STARTED and RESUMED register at once. For example, CREATED defers and RESUMED
            // registers immediately.
            if (state != Lifecycle.State.INITIALIZED && state.compareTo(Lifecycle.State.STARTED) < 0) {
                registry.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_START) {
                            // The observer removes itself first, so the registration happens once
                            // even if the lifecycle starts again.
                            registry.removeObserver(this)
                            owner.runOnNextRecreation(Class.forName("androidx.lifecycle.SavedStateHandleController\$OnRecreation") as Class<out SavedStateRegistry.AutoRecreated>)
                        }
                    }
                })
            } else {
                owner.runOnNextRecreation(Class.forName("androidx.lifecycle.SavedStateHandleController\$OnRecreation") as Class<out SavedStateRegistry.AutoRecreated>)
            }
        }

        /**
         * Returns PERMISSION_GRANTED, PERMISSION_DENIED, or -2 when the runtime permission is held
         * but its app op is not allowed. A permission with no app op is decided by the runtime
         * grant alone.
         */
        fun checkPermissionOp(
            context: Context,
            permission: String
        ): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            var packageName = context.packageName
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }

            val op = AppOpsManager.permissionToOp(permission)
            if (op == null) {
                // Without an app op the runtime grant is enough.
                return PackageManager.PERMISSION_GRANTED
            }

            // Without a context package name, the first package sharing this uid stands in; a uid
            // with no packages is denied.
            if (packageName == null) {
                val packages = context.packageManager.getPackagesForUid(uid)

                if (packages == null) {
                    return PackageManager.PERMISSION_DENIED
                }

                if (packages.size <= 0) {
                    return PackageManager.PERMISSION_DENIED
                }

                packageName = packages[0]
            }

            val mode: Int

            // For the app's own package, both the calling uid and this uid must pass the op check.
            // A missing AppOpsManager counts as MODE_IGNORED and ends in -2.
            if (Process.myUid() == uid && Objects.equals(context.packageName, packageName)) {
                val appOpsManager = context.getSystemService(AppOpsManager::class.java)
                val callerMode = appOpsManager?.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                    ?: AppOpsManager.MODE_IGNORED
                mode = if (callerMode == AppOpsManager.MODE_ALLOWED) {
                    appOpsManager?.checkOpNoThrow(op, uid, context.opPackageName) ?: AppOpsManager.MODE_IGNORED
                } else {
                    callerMode
                }
            } else {
                // For any other package, the op is noted as a proxy operation for that package
                // instead of only checked.
                mode = context.getSystemService(AppOpsManager::class.java)!!
                    .noteProxyOpNoThrow(op, packageName)
            }
            return if (mode == AppOpsManager.MODE_ALLOWED) {
                PackageManager.PERMISSION_GRANTED
            } else {
                // Denied by the app op
                -2
            }
        }

        /**
         * Undoes applyItemTranslation. It restores the saved elevation and clears the tag so the
         * next drag captures a fresh value. A tag that is not a Float leaves the elevation as it
         * is.
         */
        fun resetItemTranslation(view: View) {
            val tag = view.getTag(R.id.item_touch_helper_previous_elevation)

            if (tag is Float) {
                view.elevation = tag
            }

            view.setTag(R.id.item_touch_helper_previous_elevation, null)

            view.setTranslationX(0f)
            view.setTranslationY(0f)
        }

        /**
         * Returns the candidate locales followed by the base locales, keeping only the first copy
         * of each in that order. For example, [fr, en] with base [en, de] gives [fr, en, de]. A
         * null or empty candidate gives an empty list, whatever base holds.
         */
        fun mergeLocales(candidate: LocaleListCompat?, base: LocaleListCompat): LocaleListCompat {
            if (candidate == null) return LocaleListCompat.getEmptyLocaleList()

            val wrapper = candidate
            if (wrapper.isEmpty()) return LocaleListCompat.getEmptyLocaleList()

            val merged = LinkedHashSet<Locale>()

            var i = 0
            while (i < wrapper.size() + base.size()) {
                val locale = if (i < wrapper.size()) {
                    wrapper.get(i)
                } else {
                    base.get(i - wrapper.size())
                }
                // Null entries are skipped, so they never reach the LocaleList constructor.
                if (locale != null) {
                    merged.add(locale)
                }
                i++
            }

            return LocaleListCompat.wrap(LocaleList(*merged.toTypedArray<Locale>()))
        }

        /**
         * Room keeps migrations as start version mapped to end version mapped to migration. This
         * returns true only when a single registered migration goes directly from i to i2; for
         * example, a 1→3 migration makes (1, 3) true and (1, 2) false.
         */
        fun containsNestedKey(
            map: RoomDatabase.MigrationContainer,
            i: Int,
            i2: Int
        ): Boolean {
            val migrations = map.getMigrations()
            if (migrations.containsKey(i)) {
                val nested = migrations[i] as Map<Int, Any?>?
                return (nested ?: emptyMap<Int, Any?>()).containsKey(i2)
            }
            return false
        }

        /**
         * Wraps the connection with mutable set to false, so setTarget on the wrapper throws
         * instead of swapping the target; calls are forwarded to inputConnection.
         */
        fun createInputConnectionWrapper(
            source: View,
            inputConnection: InputConnection,
            editorInfo: EditorInfo
        ): InputConnection = InputConnectionWrapper(inputConnection, false)

        /**
         * Returns url first and then the entries' URLs whose BitmapCacheKeys key equals url's,
         * keeping only the first candidate for each key. Every entry must be a QuickAccessItem or
         * the cast throws. A null key for url gives an empty list.
         */
        fun filterBySameHost(url: String, entries: List<*>): List<*> {
            val currentHost = BitmapCacheKeys.cacheKey(url) ?: return emptyList<Any?>()
            val suggestions = listOf(url)
            val sameHostUrls = entries
                .filter { item -> BitmapCacheKeys.cacheKey((item as QuickAccessItem).url) == currentHost }
                .map { item -> (item as QuickAccessItem).url }
            val seenHosts = HashSet<String?>()
            val result = ArrayList<Any?>()
            for (candidate in suggestions + sameHostUrls) {
                if (seenHosts.add(BitmapCacheKeys.cacheKey(candidate as String))) {
                    result.add(candidate)
                }
            }
            return result
        }

        /**
         * Euclidean distance computed in double and narrowed to float; for example, (0,0) to (3,4)
         * gives 5.
         */
        @JvmStatic
        fun distance(
            x1: Float,
            y1: Float,
            x2: Float,
            y2: Float
        ): Float {
            val dx: Double = (x1 - x2).toDouble()
            val dy: Double = (y1 - y2).toDouble()
            return Math.sqrt((dy * dy
                    + dx * dx)).toFloat()
        }

        /**
         * Same as distance, but the differences are taken in Int before they are widened to
         * double.
         */
        fun distanceInt(
            x1: Int,
            y1: Int,
            x2: Int,
            y2: Int
        ): Float {
            val dx: Double = (x1 - x2).toDouble()
            val dy: Double = (y1 - y2).toDouble()
            return Math.sqrt((dy * dy
                    + dx * dx)).toFloat()
        }

        /**
         * Collects all trigger names first and closes the query before dropping anything, so no
         * statement is still reading sqlite_master while the schema changes. The prefix match is
         * case-sensitive.
         */
        fun dropFtsSyncTriggers(connection: SQLiteConnection) {
            val triggerNames = ArrayList<String>()

            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
                while (statement.step()) {
                    triggerNames.add(statement.getText(0))
                }
            }

            for (triggerName in triggerNames) {
                if ((triggerName as String).startsWith("room_fts_content_sync_", false)) {
                    connection.execSQL("DROP TRIGGER IF EXISTS $triggerName")
                }
            }
        }

        /**
         * A ThrowingCollector rethrows its stored exception without collecting anything; any other
         * collector receives the whole flow.
         */
        @Throws(Throwable::class)
        suspend fun awaitResult(
            collector: FlowCollector<Any?>,
            flow: Flow<Any?>
        ) {
            if (collector is ThrowingCollector) {
                throw collector.e
            }
            flow.collect(collector)
        }

        fun validateApiConfig(
            name: String,
            baseUrl: String,
            model: String,
            hasStoredKey: Boolean
        ): String? {
            if (name.isBlank()) {
                return "请填写配置名称"
            }
            val uri = runCatching { URI(baseUrl.trim().toString()) }.getOrNull()
            // A parse failure leaves uri null and drops straight to the URL message, as does a
            // missing host or any user-info part.
            if (uri != null && uri.scheme == "https") {
                val host = uri.host
                if (host != null && !host.isBlank() && uri.userInfo == null) {
                    if (model.isBlank()) {
                        return "请填写模型名"
                    }
                    if (!hasStoredKey) {
                        return "请填写 API Key"
                    }
                    return null
                }
            }
            return "接口地址必须是安全的 HTTPS 网址"
        }

        /**
         * Moves start back by count code points, with a surrogate pair counting as one. It returns
         * -1 for bad arguments or a broken pair, and 0 when the text start is reached first. For
         * example, "a😀b" (pair at 1–2) with start 4 and count 2 gives 1.
         */
        fun offsetByCodePointsBackward(
            editable: Editable,
            start: Int,
            count: Int
        ): Int {
            val length = editable.length
            if (start < 0 || length < start || count < 0) {
                return -1
            }

            var remaining = count
            var j = start
            var hasSurrogate = false
            while (true) {
                if (remaining == 0) {
                    return j
                }
                // Running off the start in the middle of a pair returns -1; otherwise the result
                // is clamped to 0.
                if (--j < 0) {
                    return if (hasSurrogate) -1 else 0
                }

                val c = editable[j]
                // A low surrogate was just passed, so this character must be its high half, and
                // the pair counts as a single step.
                if (hasSurrogate) {
                    if (!Character.isHighSurrogate(c)) {
                        return -1
                    }
                    hasSurrogate = false
                    remaining--
                } else if (!Character.isSurrogate(c)) {
                    remaining--
                } else {
                    // Walking backwards, a high surrogate with no low one after it is malformed.
                    if (Character.isHighSurrogate(c)) {
                        return -1
                    }
                    hasSurrogate = true
                }
            }
        }

        /**
         * Moves start forward by count code points, with a surrogate pair counting as one. It
         * returns -1 for bad arguments or a broken pair, and length when the end is reached first.
         * For example, "a😀b" with start 0 and count 2 gives 3.
         */
        fun offsetByCodePointsForward(
            editable: Editable,
            start: Int,
            count: Int
        ): Int {
            val length = editable.length
            if (start < 0 || length < start || count < 0) {
                return -1
            }

            var remaining = count
            var j = start
            var hasSurrogate = false
            while (true) {
                if (remaining == 0) {
                    return j
                }
                if (j >= length) {
                    return if (hasSurrogate) -1 else length
                }

                val c = editable[j]
                // A high surrogate was just passed, so this character must be its low half; the
                // step is only counted once the pair is complete.
                if (hasSurrogate) {
                    if (!Character.isLowSurrogate(c)) {
                        return -1
                    }
                    hasSurrogate = false
                    remaining--
                    j++
                } else if (!Character.isSurrogate(c)) {
                    remaining--
                    j++
                } else {
                    // Walking forwards, a low surrogate with no high one before it is malformed.
                    if (Character.isLowSurrogate(c)) {
                        return -1
                    }
                    hasSurrogate = true
                    j++
                }
            }
        }

        /**
         * Builds a migration chain from i to i2 one hop at a time and returns null if any hop has
         * no candidate; equal versions give an empty list. For example, with 1→{2,3} and 3→{4},
         * going from 1 to 4 picks 1→3 and then 3→4.
         */
        fun collectNestedValues(
            map: RoomDatabase.MigrationContainer,
            i: Int,
            i2: Int
        ): List<*>? {
            if (i == i2) return emptyList<Any?>()

            val upgrade = i2 > i
            val arrayList: MutableList<Any?> = ArrayList<Any?>()
            var previousKey = i
            // Each pass moves previousKey to the end version it picked, so the loop stops once i2
            // is reached.
            while (if (upgrade) previousKey < i2 else previousKey > i2) {
                val migrations = map.getMigrations()
                // Upgrades walk each key set from the highest target down
                val mapWithKeys = if (upgrade) {
                    val innerMap = migrations[previousKey] as TreeMap<Int, Any?>?
                    if (innerMap != null) Pair(innerMap, innerMap.descendingKeySet()) else null
                } else {
                    // Downgrades walk the keys in ascending order, so the lowest end version at or
                    // above i2 is picked first.
                    val innerMap = migrations[previousKey] as TreeMap<Int, Any?>?
                    if (innerMap != null) Pair(innerMap, innerMap.keys) else null
                }

                if (mapWithKeys == null) {
                    return null
                }

                val nestedMap = mapWithKeys.first as Map<Int, Any?>
                val allKeys = mapWithKeys.second as Iterable<Number>
                var currentNestedAvailable = false
                val iterator = allKeys.iterator()
                while (iterator.hasNext()) {
                    val nextNestedKey = iterator.next().toInt()
                    // An upgrade hop must land in (previousKey, i2]; a downgrade hop must land in
                    // [i2, previousKey), so the path never overshoots the target.
                    if (if (upgrade) previousKey + 1 <= nextNestedKey && nextNestedKey <= i2 else i2 <= nextNestedKey && nextNestedKey < previousKey) {
                        arrayList.add(nestedMap[nextNestedKey]!!)
                        currentNestedAvailable = true
                        previousKey = nextNestedKey
                        break
                    }
                }
                if (!currentNestedAvailable) {
                    return null
                }
            }
            return arrayList
        }

        /**
         * From API 31, returns a copy of the display's corner at index i with the same position,
         * radius and centre. It returns null on older versions or when the display has no such
         * corner. Positions 0 to 3 pass through unchanged, and any other value goes to
         * ThrowHelper.
         */
        fun getRoundedCornerInfo(display: Display, i: Int): RoundedCorner? {
            if (Build.VERSION.SDK_INT >= 31) {
                val roundedCorner = display.getRoundedCorner(i)
                if (roundedCorner != null) {
                    val position = roundedCorner.position

                    val cornerPosition: Int = when (position) {
                        0 -> 0
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        else -> {
                            ThrowHelper.throwIllegalArgumentMessage("Invalid position: " + position)
                            return null
                        }
                    }
                    return RoundedCorner(cornerPosition, roundedCorner.radius, roundedCorner.center.x, roundedCorner.center.y)
                }
            }
            return null
        }

        // Runs the error action; if it fails with a different error, the original cause is attached to it
        suspend fun resumeWithException(
            collector: FlowCollector<Any?>,
            action: suspend FlowCollector<Any?>.(Throwable?) -> Unit,
            cause: Throwable?
        ) {
            try {
                action(collector, cause)
            } catch (e: Throwable) {
                // Keeps the original cause as a suppressed exception of the new one so neither is
                // lost; the same instance is skipped.
                if (cause != null && cause !== e) {
                    addSuppressedSafe(e, cause)
                }
                throw e
            }
        }

        fun isFocusedForAccessibility(view: View): Boolean {
            return view.isAccessibilityFocused
        }

        fun hasInputType(text: EditText): Boolean {
            // TYPE_NULL marks a field with no input type; any other input type returns true.
            return text.inputType != InputType.TYPE_NULL
        }
    }
}
