/*
 * Lists voice packs. Each item's own isPlay flag, not an adapter position, picks the "播放中" or "播放"
 * label and the red or blue colour, so a change shows only once that row is rebound.
 */
package com.talvifen.zh.sh.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.entity.Yuyin

/**
 * 语音包列表适配器
 */
class YuyinAdapter(list: MutableList<Yuyin>) :
    BaseQuickAdapter<Yuyin, BaseViewHolder>(R.layout.item_yuyin, list) {

    override fun convert(holder: BaseViewHolder, item: Yuyin) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_state, if (item.isPlay) "播放中" else "播放")
            .setTextColor(R.id.tv_state, Color.parseColor(if (item.isPlay) "#E53935" else "#3F7FEF"))
    }
}
