/*
 * Pairs an int response code with a TPointsInfo snapshot of points; either may be unset, and
 * nothing here links the code to whether pointsInfo is present.
 */
package com.nq.interfaces.launcher;

import com.nq.interfaces.userinfo.TPointsInfo;
import com.nq.thriftcommon.annotaion.Index;

public class TConsumePointsResp {

    /** 返回码 */
    @Index(1)
    public int respCode;

    /** 积分信息 */
    @Index(2)
    public TPointsInfo pointsInfo;

    public TPointsInfo getPointsInfo() {
        return pointsInfo;
    }

    public int getRespCode() {
        return respCode;
    }

    public void setPointsInfo(TPointsInfo pointsInfo) {
        this.pointsInfo = pointsInfo;
    }

    public void setRespCode(int respCode) {
        this.respCode = respCode;
    }

}
