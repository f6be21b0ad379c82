/*
 * Binds guide entries to list rows: title and description text, plus an image that Glide loads
 * into the row's ImageView.
 */
package com.talvifen.zh.sh.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvifen.zh.sh.R
import com.talvifen.zh.sh.entity.GonglueEntity

/**
 * 攻略列表适配器
 */
class HomeAdapter(list: MutableList<GonglueEntity>) :
    BaseQuickAdapter<GonglueEntity, BaseViewHolder>(R.layout.item_home, list) {

    override fun convert(holder: BaseViewHolder, item: GonglueEntity) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_des, item.desString)
        // Calling into() on a recycled row's ImageView replaces any earlier Glide request for that
        // view, so an old image does not land in a reused row.
        Glide.with(context).load(item.image).into(holder.getView<ImageView>(R.id.iv_image))
    }
}
