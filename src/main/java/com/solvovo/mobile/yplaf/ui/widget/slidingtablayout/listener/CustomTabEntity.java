/*
 * CommonTabLayout reads the title when building tabs and reads an icon id on every restyle.
 */
package com.solvovo.mobile.yplaf.ui.widget.slidingtablayout.listener;

/**
 * CommonTabLayout 的一个页签：标题，选中和未选中的图标(drawable 资源 id)。
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
