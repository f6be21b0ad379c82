/*
 * Shows one article whose title and body come from the intent's "title" and "content" extras; the
 * back button finishes the screen.
 */
package com.talvifen.zh.sh.activity

import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.base.BaseActivity
import kotlinx.android.synthetic.main.activity_zixun_detail.*

/**
 * desc：资讯详情
 */
class ZixunDetailActivity : BaseActivity() {

    override fun init() {
        topBar.setTitle(intent.getStringExtra("title"))
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        tv_content.text = intent.getStringExtra("content")
    }

    override fun getContentViewId(): Int = R.layout.activity_zixun_detail
}
