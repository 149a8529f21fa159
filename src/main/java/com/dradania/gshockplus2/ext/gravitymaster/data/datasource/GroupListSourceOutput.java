/*
 * Receives one page of groups, the total number of matches and the page number.
 */
package com.dradania.gshockplus2.ext.gravitymaster.data.datasource;

import java.util.List;

public interface GroupListSourceOutput {

    public void setGroupList(List groupList, int count, int pageNum);

}
