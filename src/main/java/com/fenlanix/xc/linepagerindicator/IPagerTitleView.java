package com.fenlanix.xc.linepagerindicator;

/**
 * One title of a CommonNavigator; told when its page becomes or stops being the current one.
 */
public interface IPagerTitleView {

    /**
     * totalCount is the number of titles in the row.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
