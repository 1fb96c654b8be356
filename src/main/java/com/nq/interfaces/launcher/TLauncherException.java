/*
 * Extends Thrift's TException with an error code and description as two @Index String fields, so
 * it can be thrown wherever a TException is declared. The accessors store and return the fields
 * unchanged, and toString renders both for logs.
 */
package com.nq.interfaces.launcher;

import com.nq.thriftcommon.annotaion.Index;

import org.apache.thrift.TException;

/**
 * 请求异常。
 * 
 * 
 */
public class TLauncherException extends TException {


	/** 错误码 */
	@Index(1)
	public String errorCode;
	
	/** 错误描述 */
	@Index(2)
	public String errorDesc;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Shows only the two fields, leaving out the inherited message and cause; with errorCode "E1"
     * and a null errorDesc the result is TLauncherException(errorCode:E1, errorDesc:null).
     */
    @Override
    public String toString() {
        StringBuilder resultValue = new StringBuilder();
        resultValue.append("TLauncherException");
        resultValue.append("(");

        resultValue.append("errorCode:");

        // The null branches write the same text that StringBuilder would already append for a null
        // String.
        if (this.errorCode == null) {
            resultValue.append("null");
        } else {
            resultValue.append(this.errorCode);
        }

        resultValue.append(", ");
        resultValue.append("errorDesc:");

        if (this.errorDesc == null) {
            resultValue.append("null");
        } else {
            resultValue.append(this.errorDesc);
        }

        resultValue.append(")");
        return resultValue.toString();
    }

}
