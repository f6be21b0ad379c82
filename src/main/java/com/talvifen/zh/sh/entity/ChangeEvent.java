/*
 * Carries one integer position as an event payload.
 */
package com.talvifen.zh.sh.entity;

/**
 *  转换事件
 */
public class ChangeEvent {

    public int position;

    public ChangeEvent(int position) {
        this.position = position;
    }
}
