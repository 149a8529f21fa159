/*
 * Listener receiving a list of points and its total count.
 */
package com.dradania.gshockplus2.ext.mudmaster.data.datasource.activitylog.list;

import java.util.List;

public interface MDWMyPointListSourceOutput {

    /**
     * List
     * */
    void setMDWPointEntityList(List data, int total);
}
