/*
 * Carries a list of app type ids for a category-folder request; the list is passed by reference
 * and may be null or empty.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;

/**
 * 获取分类应用列表请求对象
 * 
 */
public class TClassFolderAppListReq {

    /** 应用大类型ID列表 */
    @Index(1)
    public List<Integer> lqAppTypeIds;

    public List<Integer> getLqAppTypeIds() {
        return lqAppTypeIds;
    }

    public void setLqAppTypeIds(List<Integer> lqAppTypeIds) {
        this.lqAppTypeIds = lqAppTypeIds;
    }

}
