package com.solvovo.mobile.niugame.common.utils;

/**
 * 联网地址配置
 */
public class AdressConfig {
}
