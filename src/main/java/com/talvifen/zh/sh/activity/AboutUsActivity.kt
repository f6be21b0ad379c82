/*
 * Shows the about screen: a titled top bar whose back button calls onBackPressed, the launcher
 * icon drawn with rounded corners, and a fixed version label.
 */
package com.talvifen.zh.sh.activity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * desc：关于我们
 */
class AboutUsActivity : BaseActivity() {

    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        // RoundedCorners(15) clips the icon's corners to a 15-pixel radius before it is shown in
        // iv_about_us.
        Glide.with(this).load(R.mipmap.ic_launcher).apply(RequestOptions.bitmapTransform(RoundedCorners(15))).into(iv_about_us)
        tv_app_version.text = "V1.4"
    }

    override fun getContentViewId(): Int = R.layout.activity_about_us
}
