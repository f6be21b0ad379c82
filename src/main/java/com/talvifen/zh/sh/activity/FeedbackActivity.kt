/*
 * Feedback screen: the submit button shows a long thank-you toast and closes the activity, and the
 * back button also closes it.
 */
package com.talvifen.zh.sh.activity

import android.widget.Toast
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * desc：意见反馈
 */
class FeedbackActivity : BaseActivity() {

    override fun init() {
        topBar.setTitle("给点意见")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        submit.setOnClickListener {
            Toast.makeText(this,"谢谢您的宝贵意见~",Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_feedback

}
