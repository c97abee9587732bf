/*
 * Lets a page report, and be told, whether its item is favourited, as a boolean.
 */
package com.fenlanix.hahaertong.utils;

/**
 * 有收藏按钮的页面：CommonUtil 收藏或取消收藏后通过它更新页面的收藏状态
 */
public interface Favor {

    boolean isFavor();

    void setFavor(boolean isFavor);
}
