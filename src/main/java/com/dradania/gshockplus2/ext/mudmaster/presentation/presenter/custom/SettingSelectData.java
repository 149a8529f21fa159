/*
 * Serializable pair of a display string and a data string. The constructor stores display via
 * CopyData.copy and data as given, while both setters store their values as given.
 */
package com.dradania.gshockplus2.ext.mudmaster.presentation.presenter.custom;

import com.dradania.gshockplus2.ext.common.util.CopyData;

import java.io.Serializable;

public class SettingSelectData implements Serializable {

    private String display;
    private String data;

    /**
     * コンストラクタ
     * @param display 表示文字列
     * @param data データ
     */
    public SettingSelectData(String display, String data) {
        this.display = CopyData.copy(display);
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public String getDisplay() {
        return display;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

}
