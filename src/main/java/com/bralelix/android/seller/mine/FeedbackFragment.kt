/*
 * Shows a feedback screen where the user types a message of up to 2000 characters and submits it
 * through a FeedbackPresenter backed by a FeedbackRepository. Once the view exists, initViews
 * binds the widgets, attaches the back, submit and text-change listeners, and starts observing the
 * presenter's state. Submitting hands the text to the presenter. The presenter's state updates
 * then show or hide the loading overlay, show a success or failure toast, and clear the input on
 * success.
 */
package com.bralelix.android.seller.mine

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.alibaba.arch.Resource
import com.bralelix.common.util.ToastUtil
import com.bralelix.framework.AlgBaseFragment
import com.bralelix.shell.appstart.initImpl.ScanActivity
import presenter.FeedbackPresenter
import repository.FeedbackRepository

class FeedbackFragment : AlgBaseFragment() {

    lateinit var titleView: TextView
    lateinit var backView: View
    lateinit var countView: TextView
    lateinit var editText: EditText
    lateinit var submitView: TextView
    lateinit var loadingView: View

    /**
     * Built when the fragment object is constructed, so one presenter and its state serve every
     * view this fragment instance creates.
     */
    val presenter: FeedbackPresenter = createPresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = LayoutInflater.from(context)
            .inflate(LayoutRes2.fragment_feedback, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    fun initViews(rootView: View) {
        this.titleView = rootView.findViewById<TextView>(FeedbackIdRes.tv_title)

        this.backView = rootView.findViewById<View>(FeedbackIdRes.fr_back)
        this.editText = rootView.findViewById<EditText>(FeedbackIdRes.ev_message)

        this.submitView = rootView.findViewById<TextView>(FeedbackIdRes.tv_submit)
        this.loadingView = rootView.findViewById(FeedbackIdRes.fr_loading)

        this.countView = rootView.findViewById<TextView>(FeedbackIdRes.tv_count)

        this.backView.setOnClickListener {
            activity?.finish()
        }

        // Runs only after every lateinit view above is assigned, because the state callbacks touch
        // loadingView and editText.
        observeState()

        this.submitView.setOnClickListener {
            val content = editText.text.toString()
            // "///scan///" opens the scanner instead of being sent; if that fails, it is sent as feedback
            runCatching {
                if (content == "///scan///") {
                    val intent = Intent(context, ScanActivity::class.java)
                    startActivity(intent)
                    return@setOnClickListener
                }
            }
            // Only zero-length text is skipped, so whitespace-only text is still submitted.
            if (!TextUtils.isEmpty(content)) {
                presenter.submitFeedback(content)
            }
        }

        // Caps input at 2000 characters, the same limit the counter shows.
        this.editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2000))
        this.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing "hello" shows 5/2000. The counter keeps its layout text until the first
                // edit, and the setText("") after a successful submit resets it to 0/2000.
                countView.text = "${s?.length ?: 0}/2000"

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    fun observeState() {
        // Tied to viewLifecycleOwner, so it must run after the view exists and stops updating once
        // the view is destroyed. A state that matches none of the three branches changes nothing.
        presenter.stateData().observe(viewLifecycleOwner) {
            when {
                it == Resource.loaded() -> {
                    loadingView.visibility = View.GONE
                    ToastUtil.show3(context, context?.resources?.getString(StringRes.feedback_submit_success), Toast.LENGTH_SHORT)
                    editText.setText("")
                }
                it == Resource.loading() -> {
                    loadingView.visibility = View.VISIBLE
                }
                it.isFailed() -> {
                    loadingView.visibility = View.GONE
                    ToastUtil.show3(context, context?.resources?.getString(StringRes.feedback_submit_failed), Toast.LENGTH_SHORT)
                }
            }

        }
    }

    fun createPresenter(): FeedbackPresenter {
        return FeedbackPresenter(FeedbackRepository())
    }
}
