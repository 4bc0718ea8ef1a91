package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.evnt;

/**
 * 没有创建Roll房间的权限（或DOTA背包为空）时发出，订阅者隐藏创建入口
 */
public class HideCreateRollEvent {
}
