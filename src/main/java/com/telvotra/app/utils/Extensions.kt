/*
 * Extension helpers for views, text, files, bitmaps, JSON, strings, Glide loading and spinners.
 * Most helpers stand alone, but some call each other: isImage and isVideo go through getMimeType,
 * isUriIsVideo goes through parsePath, and setSpinnerAdapterWithOwner first installs
 * setSpinnerAdapter and then adds its own touch and click handling. The grow and fade animations
 * check the view's current visibility and change it before the animation starts, so a second call
 * made while the view is already in the target state does nothing.
 */
package com.telvotra.app.utils

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.github.torindev.lgi_android.Lgi
import com.github.torindev.lgi_android.LgiUtils
import com.telvotra.app.R
import com.telvotra.app.models.UserModel

import java.io.File
import java.util.Calendar

import kotlin.math.roundToInt

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Response

import timber.log.Timber

fun View.setAlphaBackground(alpha: Int) {
    // mutate() gives this view its own copy of the drawable state, so the alpha change (0–255)
    // does not spread to other views that share the same drawable. The background must be
    // non-null.
    val background = background.mutate()
    background.alpha = alpha
}

inline fun <T : View> T.afterMeasured(crossinline callback: T.() -> Unit) {
    // Global layout can fire several times before the view has a size, so the listener stays
    // attached until both measured dimensions are positive.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (measuredWidth > 0 && measuredHeight > 0) {
                // The listener is removed before the callback runs, so any layout that the
                // callback itself triggers cannot call it a second time.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                callback()
            }
        }
    })
}

fun <T> Response<T>.isContainError(): Boolean {
    // In Retrofit, errorBody is non-null for any non-2xx response. The 401 and 403 codes are also
    // checked on their own.
    return this.errorBody() != null || this.code() == 401 || this.code() == 403
}

fun File.getMimeType(fallback: String = "*/*"): String {
    // The extension is taken from the path string and lowercased before lookup. When the extension
    // is missing or not mapped, the lookup gives null and the fallback is returned.
    return MimeTypeMap.getFileExtensionFromUrl(toString())?.let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.toLowerCase())
    } ?: fallback
}

fun Intent.clearStack() {
    // This assignment replaces any flags already on the intent rather than adding to them.
    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
}

fun Intent.clearUpperStackAndSentIntentToExistingActivity() {
    // This also replaces the existing flags. CLEAR_TOP pops the activities above an existing
    // instance of the target.
    flags =
        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
}

@Throws(JSONException::class)
fun UserModel.getPropsForMixpanel(): JSONObject? {
    val person = JSONObject()
    // Without a name, no properties object is built at all and the caller gets null.
    if (this.name == null) {
        return null
    } else {
        this.name?.let {
            // Each key starts with a literal "$", which is escaped here so Kotlin does not treat
            // it as a string template.
            person.put("\$name", it)
        }
        this.isPro?.let {
            person.put("\$isPro", it)
        }
        this.gender?.let {
            person.put("\$gender", it)
        }
        this.dob?.let {
            // dob is converted from the "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" form into "dd.MM.yyyy". The
            // other arguments are passed to TimeUtil as given.
            person.put(
                "\$dob", TimeUtil.convertFormatToFormatWithMyTimezone(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    "dd.MM.yyyy",
                    it,
                    false
                )
            )
        }
        this.isVerified?.let {
            person.put("\$isVerify", it)
        }
        this.primaryMedia?.url?.let {
            person.put("\$avatar", it)
        }
        this.reportedTimes?.let {
            // Reports are added only when there is at least one entry, so an empty list leaves the
            // key out.
            if (it.isNotEmpty()) {
                person.put("\$reports", it)
            }
        }
        // Unlike the fields above, the trial and subscription keys are always written, with false
        // or "" when the value is null.
        person.put("\$isUsedTrial", isUsedTrial ?: false)
        person.put("\$trialStartedAt", trialStartedAt ?: "")
        person.put("\$trialEndsAt", trialEndsAt ?: "")
        person.put("\$subscriptionStartedAt", subscriptionStartedAt ?: "")
        person.put("\$subscriptionExpiresAt", subscriptionExpiresAt ?: "")
        person.put("\$subscriptionStatus", subscriptionStatus ?: "")
    }
    return person
}

fun File.isImage(): Boolean {
    return this.getMimeType().contains("image")
}

fun File.isVideo(): Boolean {
    return this.getMimeType().contains("video")
}

/**
 * Turns the first occurrence of each pair's text in this TextView into a clickable link.
 */
fun TextView.makeLinks(vararg links: Pair<String, View.OnClickListener>) {
    val spannableString = SpannableString(this.text)
    for (link in links) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Moving the selection to 0 clears the highlight that LinkMovementMethod leaves on
                // the tapped span. The caller's listener runs after that.
                Selection.setSelection((view as TextView).text as Spannable, 0)
                view.invalidate()
                link.second.onClick(view)
            }
        }
        // indexOf finds only the first occurrence. Each link text must appear in the view's text,
        // because -1 would give an invalid span range.
        val startIndexOfLink = this.text.toString().indexOf(link.first, 0)
        spannableString.setSpan(
            clickableSpan,
            startIndexOfLink,
            startIndexOfLink + link.first.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // A LinkMovementMethod is needed so that taps reach the ClickableSpans.
    this.movementMethod = LinkMovementMethod.getInstance()
    this.setText(spannableString, TextView.BufferType.SPANNABLE)
}

/**
 * editText.addWatcher { text: String ->
 * }
 */
fun EditText.addWatcher(onTextChange: (text: String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The callback gets the full current text on each change, not only the changed part.
            onTextChange(s.toString())
        }
    })
}

fun Int.toFootInch(): String {
    // The receiver is in centimetres. For example, 180 gives 5.9055 feet and a leftover of 0.9055
    // × 12 = 10.87 inches, shown as 5'11".
    var foot = this / 30.48
    var inch = (foot - foot.toInt()) * 12
    Timber.d("toFootInch foot $foot")
    Timber.d("toFootInch inch $inch")
    // The inches can round up to 12. For example, 182 gives 5.971 feet and 11.65 inches, which
    // becomes 6'0" instead of 5'12".
    if (inch.roundToInt() == 12) {
        foot += 1
        inch = 0.0
    }
    return "${foot.toInt()}'${inch.roundToInt()}\""
}

fun View.getCoordinatesInWindow(): Pair<Int, Int>? {
    return try {
        val location = IntArray(2)
        this.getLocationInWindow(location)
        // The pair is (x, y) in pixels relative to the window. Any exception is logged and gives
        // null.
        Pair(location[0], location[1])
    } catch (e: Throwable) {
        Lgi.err(e)
        null
    }
}

fun View.getCoordinatesOnScreen(): Pair<Int, Int>? {
    return try {
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        // The pair is (x, y) in pixels relative to the whole screen.
        Pair(location[0], location[1])
    } catch (e: Throwable) {
        Lgi.err(e)
        null
    }
}

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): View {
    // This view is passed as the parent so the layout's params resolve against it. It is attached
    // only when attachToRoot is true.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun View.isGone() = this.visibility == View.GONE

fun Context.getBaseToolbarHeight(): Int {
    val tv = TypedValue()
    // actionBarSize is resolved from the current theme and converted to pixels. If the theme lacks
    // the attribute, the result is 0.
    val actionBarHeight = if (this.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true))
        TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
    else 0
    return actionBarHeight
}

fun Context.parseServerTag(stringResArray: Int, stringArray: Array<String>, keyWord: String): String? {
    return try {
        // The resource array is read one slot after keyWord's index in stringArray. With
        // stringArray ["a", "b"] and keyWord "a", index 1 is returned. A keyWord that is absent
        // gives index -1 + 1 = 0, so the first resource entry comes back. An index out of range is
        // logged and gives null.
        resources.getStringArray(stringResArray)[stringArray.indexOf(keyWord) + 1]
    } catch (e: Throwable) {
        Lgi.err(e)
        null
    }
}

fun Context.somethingWentWrong(): String {
    return this.getString(R.string.str_error_something_went_wrong)
}

fun Context.unexpectedError(): String {
    return this.getString(R.string.str_unexpected_error)
}

/**  Glide */

fun ImageView.glide(url: String, fadeDuration: Int?, callback: GlideCallback.Callback? = null) {
    // Every resolved size is cached on disk, the image is center-cropped, and it cross-fades in.
    // GlideCallback receives the fade duration and the optional callback.
    Glide.with(context).load(url)
        .listener(GlideCallback(fadeDuration, callback))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transforms(CenterCrop())
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

fun ImageView.glideWithPlaceHolder(
    url: String?,
    fadeDuration: Int?,
    callback: GlideCallback.Callback? = null
) {
    // An accent-coloured spinning progress drawable is started before the load and shown as the
    // placeholder until the image arrives. A null url is passed straight to Glide.
    val circularProgressDrawable = CircularProgressDrawable(context)
    circularProgressDrawable.strokeWidth = 5f
    circularProgressDrawable.centerRadius = 30f
    circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(context, R.color.colorAccent))
    circularProgressDrawable.start()
    Glide.with(context).load(url).placeholder(circularProgressDrawable)
        .listener(GlideCallback(fadeDuration, callback))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transforms(CenterCrop())
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

fun ImageView.glideSquare(res: Int, dp: Float) {
    // The corner radius is given in dp and converted to pixels. CenterCrop is listed before
    // RoundedCorners, so the corners are rounded on the cropped result.
    val borderRadius = LgiUtils.dpToPx(context, dp)
    Glide.with(context).load(res)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transforms(CenterCrop(), RoundedCorners(borderRadius))
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

fun ImageView.glideSquare(url: String, dp: Float) {
    val borderRadius = LgiUtils.dpToPx(context, dp)
    Glide.with(context).load(url)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transforms(CenterCrop(), RoundedCorners(borderRadius))
        .transition(DrawableTransitionOptions.withCrossFade()).into(this)
}

/* Calendar start */

fun Calendar.getAge(): Int {
    // Calendar.MONTH is zero-based, so 1 is added to pass a month from 1 to 12.
    return JavaUtils.calcAge(
        this.get(Calendar.YEAR), this.get(Calendar.MONTH) + 1, this.get(Calendar.DAY_OF_MONTH)
    )
}

/* Calendar end */

fun View.setMargins(
    left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null
) {
    // If the view's params do not support margins, the call does nothing. A null argument keeps
    // that side's current margin.
    val p = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    p.setMargins(
        left ?: p.leftMargin, top ?: p.topMargin, right ?: p.rightMargin, bottom ?: p.bottomMargin
    )
    // Assigning layoutParams again is what makes the view lay itself out with the new margins.
    layoutParams = p
}

fun View.setWeight(weight: Float) {
    // This replaces the whole params object with wrap_content in both directions, so margins and
    // sizes set earlier are lost. The weight only has an effect inside a LinearLayout.
    this.layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight
    )
}

fun isVisible(view: View?): Boolean {
    // A null view counts as not visible.
    return view != null && view.visibility == View.VISIBLE
}

fun Button.setActive(drawableBackground: Int) {
    setBackgroundResource(drawableBackground)
    isEnabled = true
}

fun Button.setNonActive(drawableBackground: Int) {
    setBackgroundResource(drawableBackground)
    isEnabled = false
}

fun ImageView.setImageDrawable(resId: Int) {
    setImageDrawable(context.resources.getDrawable(resId))
}

fun View.setBackgroundDrawable(resId: Int) {
    setBackgroundDrawable(context.resources.getDrawable(resId))
}

fun Context.showKeyboard(view: View?) {
    if (view != null) {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}

fun Context.hideKeyboard(view: View?) {
    if (view != null) {
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

fun Fragment.showKeyboard(view: View) {
    val imm =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // Nothing happens when the fragment is detached, because context is then null and so is the
    // manager.
    imm?.showSoftInput(view, 0)
}

fun Fragment.hideKeyboard() {
    val imm =
        context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // The fragment's root view supplies the window token, so hiding needs both that view and the
    // input manager.
    if (view != null && imm != null) {
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}

fun Collection<*>?.isNullOrEmpty() =
    this == null || this.isEmpty()

fun Array<*>?.isNullOrEmpty() =
    this == null || this.isEmpty()

fun Map<*, *>?.isNullOrEmpty() =
    this == null || this.isEmpty()

fun Context.isPortraitOrientation() = this.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun Bitmap.resizeByWidth(width: Int): Bitmap {
    return Bitmap.createScaledBitmap(
        this,
        width,
        Math.round(width / (this.width.toFloat() / this.height)),
        false
    )
}

fun Bitmap.resizeByHeight(height: Int): Bitmap {
    return Bitmap.createScaledBitmap(
        this,
        Math.round(height / (this.height.toFloat() / this.width)),
        height,
        false
    )
}

fun Bitmap.rotate(degrees: Float): Bitmap = let {
    val matrix = Matrix().apply { postRotate(degrees) }
    // The new bitmap takes the rotated bounds, so a 90-degree turn swaps width and height.
    // Filtering smooths angles that are not right angles.
    Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
}

fun View.growUpView(duration: Long, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
    if (this.visibility != View.VISIBLE) {
        // The view scales from 0 to 1 on both axes around its own center (0.5, 0.5).
        val scaleAnimation = ScaleAnimation(
            0.0f, 1.0f, 0.0f, 1.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // fillAfter keeps the final scale after the animation ends.
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = duration
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animation) {
                onEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // The view is made visible before the animation starts so it is drawn while it grows. This
        // also makes the guard above skip any call made while it runs.
        this.visibility = View.VISIBLE
        startAnimation(scaleAnimation)
    }
}

fun View.fadeIn(onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
    if (this.visibility != View.VISIBLE) {
        // The animation comes from the app's fade_in resource, and the view is made visible just
        // before it starts.
        val fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        fadeInAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animation) {
                onEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        this.visibility = View.VISIBLE
        startAnimation(fadeInAnimation)
    }
}

fun View.fadeOut(onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
    if (this.visibility == View.VISIBLE) {
        val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animation) {
                onEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // Visibility becomes GONE at once rather than in onEnd, so the guard above stops repeat
        // calls as soon as this one begins.
        this.visibility = View.GONE
        startAnimation(fadeOutAnimation)
    }
}

fun String.parsePath(): ParsedPath {
    // "/a/b/clip.mp4" gives path "/a/b", fullName "clip.mp4", name "clip" and ext "mp4". Without a
    // "/", path and fullName are both the whole string. Without a ".", name and ext both equal
    // fullName.
    val path = this.substringBeforeLast("/")
    val fullName = this.substringAfterLast("/")
    val name = fullName.substringBeforeLast(".")
    val ext = fullName.substringAfterLast(".")
    return ParsedPath(path, fullName, name, ext)
}

fun String.isUriIsVideo(): Boolean {
    // The match is exact and case-sensitive, so "MP4" is not treated as video.
    val videoExtensions = arrayOf("mp4", "avi", "mkv")
    val ext = this.parsePath().ext
    videoExtensions.forEach {
        if (ext == it) {
            return true
        }
    }
    return false
}

fun String.isTestDevPhone(): Boolean {
    // The string needs at least six characters, the first two must both be '0', and every
    // character must be a digit. "001234" passes, while "012345" and "00123" fail.
    if (this.length < 6) {
        return false
    }
    val firstChars = this.substring(0, 2)
    firstChars.forEach {
        if (!it.isDigit() || it != '0') {
            return false
        }
    }
    this.forEach {
        if (!it.isDigit()) {
            return false
        }
    }
    return true
}

fun String.toIntSafe(): Int {
    // An empty string gives 0. A string containing a dot is parsed as a double and rounded, so
    // "3.6" gives 4 and "2.5" gives 3. Any text that cannot be parsed gives 0.
    if (this == "") {
        return 0
    } else if (this.contains(".")) {
        val double = try {
            this.toDouble()
        } catch (e: Throwable) {
            return 0
        }
        return java.lang.Math.round(double).toInt()
    }
    return try {
        this.toInt()
    } catch (e: Throwable) {
        return 0
    }
}

fun String.toDigits(): Long {
    // All characters that are not digits are dropped before parsing, so "+1 (555) 010" becomes
    // 1555010. A string with no digits, or with more digits than a Long holds, makes toLong throw
    // NumberFormatException.
    val str = java.lang.StringBuilder().also { sb ->
        toCharArray().filter { it.isDigit() }.forEach { sb.append(it) }
    }.toString()
    return str.toLong()
}

fun String.toDigitsStr(): String {
    // This is the same filter as toDigits but returns the string, so it gives "" for input with no
    // digits and has no size limit.
    return StringBuilder().also { sb ->
        toCharArray().filter { it.isDigit() }.forEach { sb.append(it) }
    }.toString()
}

fun View.growDownView(duration: Long, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
    if (this.visibility == View.VISIBLE) {
        // This is the reverse of growUpView: the view scales from 1 to 0 around its center.
        val scaleAnimation = ScaleAnimation(
            1.0f, 0.0f, 1.0f, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.fillAfter = true
        scaleAnimation.duration = duration
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                onStart?.invoke()
            }

            override fun onAnimationEnd(animation: Animation) {
                onEnd?.invoke()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // GONE is set before the animation starts, which makes the visibility guard ignore
        // repeated calls.
        this.visibility = View.GONE
        startAnimation(scaleAnimation)
    }
}

/**
 * @param isCanPerform must return Boolean, with true if you need perform click in there or false in other case
 *                      don't set this parameter if you wanna always perform click
 */
fun Spinner.setSpinnerAdapterWithOwner(
    stringArrayResId: Int,
    tvContent: TextView,
    owner: View,
    onItemSelect: (String) -> Unit = {},
    isCanPerform: (() -> Boolean)? = null
) {
    setSpinnerAdapter(stringArrayResId, tvContent, onItemSelect)
    // The touch listener always returns true, so it takes every touch. The dropdown opens only on
    // ACTION_UP, and only if isCanPerform allows it.
    setOnTouchListener { v, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            if (isCanPerform == null || isCanPerform()) {
                performClick()
            }
        }
        return@setOnTouchListener true
    }
    // Tapping the owner view opens the same dropdown under the same isCanPerform check.
    owner.setOnClickListener {
        if (isCanPerform == null || isCanPerform()) {
            performClick()
        }
    }
}

fun JSONObject.toMap(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    val keys: Iterator<*> = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        // Values are stored as org.json returns them: nested objects and arrays stay as JSONObject
        // or JSONArray, and a JSON null becomes the JSONObject.NULL sentinel.
        val value: Any = get(key as String)
        map[key] = value
    }
    return map
}

fun Spinner.setSpinnerAdapter(
    stringArrayResId: Int,
    tvContent: TextView,
    listener: (String) -> Unit = {}
) {
    // spinner_item_fake is used for the closed spinner, and item_spinner for the rows of the open
    // list.
    val adapter = ArrayAdapter.createFromResource(
        context,
        stringArrayResId, R.layout.spinner_item_fake
    )
    adapter.setDropDownViewResource(R.layout.item_spinner)
    this.adapter = adapter
    // Empty text selects the first item. Otherwise the first item whose text equals tvContent is
    // selected, and if none matches, the selection is left unchanged.
    when (tvContent.text.toString()) {
        "" -> {
            this.setSelection(0)
        }
        else -> {
            for (i in 0 until adapter.count) {
                if (tvContent.text.toString() == adapter.getItem(i)) {
                    this.setSelection(i)
                    break
                }
            }
        }
    }
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
            // The resource array is read again here, and since the adapter was built from the same
            // array, position refers to the same item. tvContent is updated before the listener is
            // called.
            val stringArray = this@setSpinnerAdapter.resources.getStringArray(stringArrayResId)
            tvContent.text = stringArray[position]
            listener.invoke(stringArray[position])
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }
}
