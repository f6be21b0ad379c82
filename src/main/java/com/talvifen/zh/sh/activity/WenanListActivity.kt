/*
 * Shows the list returned by SQLdm.queryGonglue for the title passed in the intent. A tapped row
 * opens ZixunDetailActivity with that item's title and content, and two banner ads are shown once
 * the list is set up.
 */
package com.talvifen.zh.sh.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.ad.AdActivity
import com.talvifen.zh.sh.adapter.HomeAdapter
import com.talvifen.zh.sh.util.SQLdm
import kotlinx.android.synthetic.main.activity_wenan_list.*
import org.jetbrains.anko.startActivity

/**
 * desc：文案
 */
class WenanListActivity: AdActivity() {
    private lateinit var adapter: HomeAdapter
    override fun init() {
        // The same "title" extra serves as both the top-bar title and the query key.
        val name = intent.getStringExtra("title")
        topBar.setTitle(name)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        adapter = HomeAdapter(SQLdm.queryGonglue(name))
        list.layoutManager = LinearLayoutManager(mActivity)
        list.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.getItem(position)
            startActivity<ZixunDetailActivity>("title" to data.title, "content" to data.content)
        }

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun getContentViewId(): Int = R.layout.activity_wenan_list
}
