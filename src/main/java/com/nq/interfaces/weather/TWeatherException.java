/*
 * Reports a weather service failure as a checked Thrift TException carrying an errorCode and an
 * errorDesc String, tagged @Index 1 and 2; every TWeatherService.Iface method declares it.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

import org.apache.thrift.TException;

public class TWeatherException extends TException {
  @Index(1)
  public String errorCode;
  @Index(2)
  public String errorDesc;
  /**
   * @return The errorCode
   */
  public String getErrorCode() {
    return errorCode;
  }
  /**
   * @return The errorDesc
   */
  public String getErrorDesc() {
    return errorDesc;
  }
  /**
   * @param errorCode
   *              The errorCode to set
   */
  public void setErrorCode(String errorCode) {
    this.errorCode = errorCode;
  }
  /**
   * @param errorDesc
   *              The errorDesc to set
   */
  public void setErrorDesc(String errorDesc) {
    this.errorDesc = errorDesc;
  }
  /**
   * Builds a one-line text form; with errorCode "E1" and errorDesc unset it returns
   * TWeatherException(errorCode:E1, errorDesc:null), printing null for each unset field.
   */
  public String toString() {
    StringBuilder __sb = new StringBuilder("TWeatherException(");
    __sb.append("errorCode:");
    if (this.errorCode == null)
      __sb.append("null");
    else
      __sb.append(this.errorCode);
    __sb.append(", ");
    __sb.append("errorDesc:");
    if (this.errorDesc == null)
      __sb.append("null");
    else
      __sb.append(this.errorDesc);
    return __sb.append(")").toString();
  }
}
