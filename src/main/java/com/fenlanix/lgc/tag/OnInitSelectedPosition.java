package com.fenlanix.lgc.tag;

/**
 * Implemented by a FlowTagLayout's adapter to say which tags start out selected.
 */
public interface OnInitSelectedPosition {
    /**
     * Asked once per position on each rebuild; true marks the tag selected.
     */
    boolean isSelectedPosition(int position);
}
