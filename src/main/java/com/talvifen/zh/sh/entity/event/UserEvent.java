package com.talvifen.zh.sh.entity.event;

/**
 *  用户状态改变事件
 */
public class UserEvent {
}
