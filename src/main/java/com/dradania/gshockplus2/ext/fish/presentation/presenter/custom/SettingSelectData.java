/*
 * Serializable pair of the text shown for a selectable setting and the data string behind it. The
 * constructor passes the display text through CopyData.copy, while data and both setters store the
 * given values directly.
 */
package com.dradania.gshockplus2.ext.fish.presentation.presenter.custom;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import java.io.Serializable;

/**
 * 設定画面元データクラス
 */
public class SettingSelectData implements Serializable {

    private String display;

    private String data;

    public void setData(String data) {
        this.data = data;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }

    public String getData() {
        return data;
    }

    public SettingSelectData(String display, String data) {
        this.display = CopyData.copy(display);
        this.data = data;
    }
}
