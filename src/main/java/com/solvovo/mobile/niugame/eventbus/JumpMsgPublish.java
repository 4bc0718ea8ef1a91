package com.solvovo.mobile.niugame.eventbus;

/**
 * 跳到消息页的公告标签的事件
 */
public class JumpMsgPublish {
}
