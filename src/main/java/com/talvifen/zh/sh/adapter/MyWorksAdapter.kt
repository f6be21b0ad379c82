/*
 * Lists recorded works and marks the row that is playing. Row taps and delete taps are passed to a
 * Listener. A delete removes the file and the row, shifts playPosition so it still points at the
 * same item, and tells the listener whether any rows remain.
 */
package com.talvifen.zh.sh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.entity.MediaModel
import java.io.File

/**
 * 我的作品适配器
 */
class MyWorksAdapter(list: MutableList<MediaModel>) :
    BaseQuickAdapter<MediaModel, BaseViewHolder>(R.layout.item_my_works, list) {

    /**
     * Optional; taps that happen before setListener are dropped.
     */
    private var listener: Listener? = null

    // 正在播放的位置，-1为没有播放
    private var playPosition = -1

    init {
        addChildClickViewIds(R.id.btn_delete)
        setOnItemClickListener { _, _, position ->
            listener?.onPlay(getItem(position), playPosition, position)
        }
        setOnItemChildClickListener { _, _, position ->
            File(getItem(position).path).delete()
            removeAt(position)
            // Example with row 3 playing: deleting row 1 moves playPosition to 2, deleting row 3
            // sets it to -1, and deleting row 5 leaves it at 3.
            if (playPosition == position) {
                playPosition = -1
            } else if (playPosition > position) {
                playPosition--
            }
            listener?.onDelete(data.isNotEmpty())
        }
    }

    fun setListener(listener: Listener): MyWorksAdapter {
        this.listener = listener
        return this
    }

    /**
     * 更新播放位置，-1为没有播放
     */
    fun updatePlayPosition(position: Int) {
        val oldPosition = playPosition
        playPosition = position
        // Only the rows whose state changed are redrawn; -1 is skipped because it is not a row.
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
        if (position != -1) {
            notifyItemChanged(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_state, if (holder.layoutPosition == playPosition) "播放中" else "播放")
    }

    interface Listener {
        fun onDelete(isNotEmpty: Boolean)
        fun onPlay(item: MediaModel, playPosition: Int, position: Int)
    }
}
