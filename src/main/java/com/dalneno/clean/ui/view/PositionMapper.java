package com.dalneno.clean.ui.view;

/**
 * 位置信息映射器
 */
public interface PositionMapper {

    /**
     * 获取映射后的位置
     */
    int map(int position);
}
