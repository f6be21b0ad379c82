/*
 * Builds the settings page with links to feedback, works and two rule pages, plus a notice toggle.
 * The toggle's icon is set from TTAdManagerHolder.getNoticeState at setup. Each click flips that
 * state, writes it back through updateNotice and shows a toast. The toggle is visible only when
 * the channel string resource equals one specific value.
 */
package com.talvifen.zh.sh.fragment

import android.view.View
import android.widget.Toast
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.activity.FeedbackActivity
import com.talvifen.zh.sh.activity.MyWorksActivity
import com.talvifen.zh.sh.activity.PrivacyActivity
import com.talvifen.zh.sh.ad.TTAdManagerHolder
import com.talvifen.zh.sh.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_mine.*
import org.jetbrains.anko.support.v4.startActivity

class MineFragment:BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun initKotlinWidget() {
        topBar.setTitle("我的")
        if(TTAdManagerHolder.getNoticeState()){
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open)
        }else{
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close)
        }
        // Visibility comes from the build's channel resource, and a GONE view cannot be clicked,
        // so other channels cannot reach the toggle.
        if(getString(R.string.channel)=="vivo"){
            qib_user_notice.visibility = View.VISIBLE
        }else{
            qib_user_notice.visibility = View.GONE
        }
        feedback.setOnClickListener{
            startActivity<FeedbackActivity>()
        }
        layoutPrivacy.setOnClickListener {
            // The second argument, 0 here and 1 below, tells PrivacyActivity which of the two rule
            // pages to show.
            PrivacyActivity.showRule(context, 0)
        }
        policy.setOnClickListener {
            PrivacyActivity.showRule(context, 1)
        }
        qib_user_notice.setOnClickListener{
            // The branch reads the stored state rather than the icon, so each click inverts
            // whatever getNoticeState currently reports.
            if(TTAdManagerHolder.getNoticeState()){
                qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close)
                TTAdManagerHolder.updateNotice(false)
                Toast.makeText(activity, "个性化推荐已关闭", Toast.LENGTH_SHORT).show()
            }else{
                qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open)
                TTAdManagerHolder.updateNotice(true)
                Toast.makeText(activity, "个性化推荐已开启", Toast.LENGTH_SHORT).show()
            }
        }
        product.setOnClickListener{
            startActivity<MyWorksActivity>()
        }
    }
}
