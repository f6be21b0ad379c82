package com.talvifen.zh.sh.view;

/**
 * 监听保存结果回调接口
 */
public interface OnSaveListener {
    /**
     * 保存成功回调
     */
    void saveSuccess();

    /**
     * 保存失败回调
     */
    void saveFail();
}
