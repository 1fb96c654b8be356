/*
 * Returns apps grouped by Integer type id, plus two int flags for empty folders and recent access.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import java.util.List;
import java.util.Map;

/**
 * 获取分类应用列表返回对象
 * 
 */
public class TClassFolderAppListResp {

    /** 分类应用列表 */
    @Index(1)
    public Map<Integer, List<TAppResource>> classFolderAppList;

    /** 空文件夹标记位 */
    @Index(2)
    public int empty;

    /** 最近访问标记位 */
    @Index(3)
    public int recently;

    public Map<Integer, List<TAppResource>> getClassFolderAppList() {
        return classFolderAppList;
    }

    /**
     * A plain int flag defaulting to 0; no code here limits it to 0 or 1 or ties it to the map's
     * contents.
     */
    public int getEmpty() {
        return empty;
    }

    public int getRecently() {
        return recently;
    }

    public void setClassFolderAppList(Map<Integer, List<TAppResource>> classFolderAppList) {
        this.classFolderAppList = classFolderAppList;
    }

    public void setEmpty(int empty) {
        this.empty = empty;
    }

    public void setRecently(int recently) {
        this.recently = recently;
    }
}
