/*
 * LitePal-persisted row model whose five string columns all default to empty.
 */
package com.talvifen.zh.sh.entity

import org.litepal.crud.LitePalSupport

class GonglueEntity(
    var content: String = "",
    var type: String = "",
    var image: String = "",
    var title: String = "",
    var desString: String = ""
) : LitePalSupport() {

}
