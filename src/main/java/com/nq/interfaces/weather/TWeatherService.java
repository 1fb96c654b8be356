/*
 * Declares the weather service contract as the nested Iface: city search by keyword, city lookup
 * by latitude and longitude, and a weather fetch; each call takes a TUserInfo first and may throw
 * TWeatherException or TException.
 */
package com.nq.interfaces.weather;

import com.nq.interfaces.userinfo.TUserInfo;
import com.nq.thriftcommon.annotaion.ParameterName;

import java.util.List;

import org.apache.thrift.TException;

public class TWeatherService {
  public interface Iface {
    List<TCity> getCities(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("keyword") String keyword)
        throws TWeatherException, TException;

    TCity getCity(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("lat") double lat,
        @ParameterName("lon") double lon) throws TWeatherException, TException;

    /**
     * days and hours are plain ints with no bound stated at this interface.
     */
    TWeather getWeather(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("cityId") String cityId,
        @ParameterName("lat") double lat, @ParameterName("lon") double lon, @ParameterName("days") int days,
        @ParameterName("hours") int hours) throws TWeatherException, TException;
  }
}
