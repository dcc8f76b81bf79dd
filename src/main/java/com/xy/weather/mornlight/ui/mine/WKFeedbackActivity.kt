/*
 * Collects feedback text and sends it through FeedbackViewModel. The observer on its result closes
 * the screen on success and stays open with a retry toast on failure.
 */
package com.xy.weather.mornlight.ui.mine

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.xy.weather.mornlight.R
import com.xy.weather.mornlight.ui.base.WKBaseActivity
import com.xy.weather.mornlight.util.ToastUtils
import com.xy.weather.mornlight.vm.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class WKFeedbackActivity : WKBaseActivity() {
    private val viewModel: FeedbackViewModel by viewModel()

    override fun setLayoutId() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        viewModel.result.observe(this) { sent ->
            if (sent) {
                ToastUtils.showShort("感谢您的反馈")
                finish()
            } else {
                ToastUtils.showShort("提交失败，请稍后重试")
            }
        }
        findViewById<View>(R.id.btn_send).setOnClickListener {
            // Trimmed first, so whitespace-only input counts as empty and is never sent.
            val text = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
            if (text.isEmpty()) ToastUtils.showShort("请输入反馈内容") else viewModel.feedback(text)
        }
    }

    override fun initData() {
    }
}
