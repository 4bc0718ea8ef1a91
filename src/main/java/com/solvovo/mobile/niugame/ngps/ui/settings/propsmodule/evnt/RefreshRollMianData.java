package com.solvovo.mobile.niugame.ngps.ui.settings.propsmodule.evnt;

/**
 * 房间被撤销后发出，Roll房间列表重新加载
 */
public class RefreshRollMianData {
}
