/*
 * Opens a screen for editing one piece of text and returns it to the caller as an activity result.
 * createIntent puts only the non-null options into the intent. onCreate reads them back, with
 * missing counts becoming 0, and setupViews turns them into input filters, the clear button, the
 * title, the default text, the hint and the tips. Pressing the title bar's right button runs
 * submitResult, which checks the minimum length and then finishes with RESULT_OK, the text being
 * stored under RESULT_CONTENT_KEY.
 */
package cn.syvonia.qyc.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import cn.syvonia.qyc.R
import cn.syvonia.qyc.base.ui.base.QycBaseActivity
import cn.syvonia.qyc.base.view.TitleBarView
import unnamed.AppUtils
import java.util.regex.Pattern

class EditTextActivity : QycBaseActivity() {

    companion object {
        /**
         * Public so that the caller can read the edited text back out of the returned result
         * intent.
         */
        const val RESULT_CONTENT_KEY = "intent_key_result_content"

        private const val TITLE_KEY = "intent_key_title"
        private const val DEF_CONTENT_KEY = "intent_key_def_content"
        private const val HINT_KEY = "intent_key_hint"
        private const val TIPS_KEY = "intent_key_tips"
        private const val FILTER_REGEX_KEY = "intent_key_filter_regex"
        private const val MIN_TEXT_NUM_KEY = "intent_key_min_text_num"
        private const val MAX_TEXT_NUM_KEY = "intent_key_max_text_num"

        /**
         *
         * @param filterRegex 过滤的正则表达式
         * @param tips 提示语
         * @param minTextNum 最少字数
         * @param maxTextNum 最多字数
         */
        fun createIntent(context: Context, title: String? = null, defContent: String? = null, hint: String? = null, tips: String? = null,
                         filterRegex: String? = null, minTextNum: Int? = null, maxTextNum: Int? = null): Intent {
            // Options left null are not stored, so onCreate sees them as absent: null strings and
            // counts of 0.
            val intent = Intent(context, EditTextActivity::class.java)
            if (title != null) intent.putExtra(TITLE_KEY, title)
            if (defContent != null) intent.putExtra(DEF_CONTENT_KEY, defContent)
            if (hint != null) intent.putExtra(HINT_KEY, hint)
            if (tips != null) intent.putExtra(TIPS_KEY, tips)
            if (filterRegex != null) intent.putExtra(FILTER_REGEX_KEY, filterRegex)
            if (minTextNum != null) intent.putExtra(MIN_TEXT_NUM_KEY, minTextNum)
            if (maxTextNum != null) intent.putExtra(MAX_TEXT_NUM_KEY, maxTextNum)
            return intent
        }
    }

    /**
     * Checks each inserted piece of text against the whole pattern. A piece that does not match is
     * replaced by an empty string, and returning null keeps the piece unchanged.
     */
    class PatternInputFilter(private val pattern: Pattern) : InputFilter {

        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Only the inserted source is tested, not the text it lands in, so with [a-z]+ typing
            // "a" is kept while pasting "ab1" is dropped as a whole.
            val matcher = pattern.matcher(source.toString())
            return if (!matcher.matches()) "" else null
        }
    }

    private var title: String? = null
    private var defContent: String? = null
    private var hint: String? = null
    private var tips: String? = null
    private var filterRegex: String? = null
    /**
     * A value of 0 means no limit. Both counts come from the intent extras, with 0 as their
     * default.
     */
    private var minTextNum: Int = 0
    private var maxTextNum: Int = 0

    private fun submitResult() {
        val content = findViewById<EditText>(R.id.et_content).text.toString()
        // With minTextNum 5, the text "abc" shows a toast and the screen stays open, with no
        // result set.
        if (minTextNum > 0 && content.length < minTextNum) {
            AppUtils.showToast("字数不得少于${minTextNum}个")
            return
        }
        val data = Intent()
        data.putExtra(RESULT_CONTENT_KEY, content)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun setupViews() {

        findViewById<EditText>(R.id.et_content).apply {

            requestFocus()

            val inputFilterList = mutableListOf<InputFilter>()

            // The length filter cuts any input that would go past maxTextNum characters.
            if (maxTextNum > 0) {
                inputFilterList.add(InputFilter.LengthFilter(maxTextNum))
            }

            this@EditTextActivity.findViewById<FrameLayout>(R.id.fl_clearContainer).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@EditTextActivity.findViewById<EditText>(R.id.et_content).setText("")
                }
            })

            // The listener is added before the default text is set, so a non-empty default already
            // shows the clear button.
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    this@EditTextActivity.findViewById<FrameLayout>(R.id.fl_clearContainer).visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            // The pattern is compiled here, so an invalid regex in the intent fails while the
            // screen is being set up.
            if (!filterRegex.isNullOrEmpty()) {
                val pattern = Pattern.compile(filterRegex)
                inputFilterList.add(PatternInputFilter(pattern))
            }

            // The filters of the EditText are replaced only when at least one filter was built;
            // otherwise the filters it already has are left in place.
            if (inputFilterList.isNotEmpty()) {
                filters = inputFilterList.toTypedArray()
            }
        }

        findViewById<TitleBarView>(R.id.cv_titleBar).setRightButtonClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitResult()
            }
        })

        title?.let { findViewById<TitleBarView>(R.id.cv_titleBar).setTitle(it) }
        // The default text is set after the filters, so it arrives already cut to maxTextNum, or
        // dropped when it does not match the pattern; a selection at its full length could be out
        // of range.
        defContent?.let {
            findViewById<EditText>(R.id.et_content).apply {
                setText(it)
                // the cursor goes to the end of the text that was kept
                setSelection(text.length)
            }
        }
        hint?.let {
            findViewById<EditText>(R.id.et_content).apply {
                setHint(it)
            }
        }
        tips?.let {
            findViewById<TextView>(R.id.tv_tips).apply {
                // The tips are shown as the TextView's hint, which Android displays only while the
                // view has no text.
                setHint(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_text)
        title = intent.getStringExtra(TITLE_KEY)
        defContent = intent.getStringExtra(DEF_CONTENT_KEY)
        hint = intent.getStringExtra(HINT_KEY)
        tips = intent.getStringExtra(TIPS_KEY)
        filterRegex = intent.getStringExtra(FILTER_REGEX_KEY)
        minTextNum = intent.getIntExtra(MIN_TEXT_NUM_KEY, 0)
        maxTextNum = intent.getIntExtra(MAX_TEXT_NUM_KEY, 0)
        setupViews()
    }
}
