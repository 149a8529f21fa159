package com.dradania.gshockplus2.ext.mudmaster.presentation.view.custom;

/**
 * Registered through setOnChangedPageListener and held by the scroll presenter.
 */
public interface SelectPageVerticalRollView$OnChangedPageListener {
    /**
     * ページ変更イベントを発生
     *
     * @param changedIndex
     *      変更したページのIndex
     */
    void onChangedPage(int changedIndex);
}
