/*
 * Pairs an app package name with an int type code and two category names, as four @Index fields
 * with plain accessors that store and return values unchanged.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

/**
 * 应用类型信息
 * 
 */
public class TAppTypeInfo {

    /** 应用包名 */
    @Index(1)
    public String packageName;

    /** 应用类型编码 */
    @Index(2)
    public int code;

    /** 一级分类 */
    @Index(3)
    public String classification1;

    /** 二级分类 */
    @Index(4)
    public String classification2;

    public String getClassification1() {
        return classification1;
    }

    public String getClassification2() {
        return classification2;
    }

    /**
     * The code is a bare int with no range check, defaulting to 0 when unset.
     */
    public int getCode() {
        return code;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setClassification1(String classification1) {
        this.classification1 = classification1;
    }

    public void setClassification2(String classification2) {
        this.classification2 = classification2;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
