/*
 * Shows voice names as chips. The one selected chip is drawn white on blue; all other chips are
 * dark on grey.
 */
package com.talvifen.zh.sh.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvifen.zh.sh.R

/**
 * 音色选择适配器
 */
class VoiceAdapter(list: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_voice, list) {

    // 选中的位置，-1为未选中
    private var checkPosition = -1

    /**
     * 更新选中的音色
     */
    fun updateCheck(position: Int) {
        val oldPosition = checkPosition
        checkPosition = position
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
        // The new position is redrawn with no -1 check. Selecting the row that is already selected
        // redraws that row twice.
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // Selection is matched by layout position, so it follows the position and not the string
        // in that row.
        val checked = holder.layoutPosition == checkPosition
        holder.setText(R.id.tv_voice_name, item)
            .setTextColor(R.id.tv_voice_name, Color.parseColor(if (checked) "#FFFFFF" else "#333333"))
            .setBackgroundColor(R.id.tv_voice_name, Color.parseColor(if (checked) "#3F7FEF" else "#E5E5E5"))
    }
}
