/*
 * When showPrivacy returns false, the screen goes straight to LauncherActivity. When it returns
 * true, it waits for the dialog: the positive click opens LauncherActivity and the negative click
 * only finishes.
 */
package com.talvifen.zh.sh.activity

import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.base.BaseActivity
import com.talvifen.zh.sh.view.PrivacyDialog
import org.jetbrains.anko.startActivity

/**
 * desc：开屏页
 */
class StartActivity : BaseActivity() {

    override fun init() {
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener{
                override fun onPositiveClick() {
                    startActivity<LauncherActivity>()
                    finish()
                }

                override fun onNegtiveClick() {
                    finish()
                }

            })) {
            startActivity<LauncherActivity>()
            finish()
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_start
}
