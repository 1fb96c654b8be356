/*
 * Describes wind as four String fields, speed value and unit, direction and phrase, tagged @Index
 * 1 to 4 with plain getters and setters; TCurrentWeather, TDay, TNight and THourlyForecasts each
 * embed one, and nothing converts speeds between units.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class TWind {

  @Index(1)
  public String speedValue;
  @Index(2)
  public String speedUnit;
  @Index(3)
  public String direction;
  @Index(4)
  public String phrase;

  public String getDirection() {
    return direction;
  }

  public String getPhrase() {
    return phrase;
  }

  public String getSpeedUnit() {
    return speedUnit;
  }

  public String getSpeedValue() {
    return speedValue;
  }

  public void setDirection(String direction) {
    this.direction = direction;
  }

  public void setPhrase(String phrase) {
    this.phrase = phrase;
  }

  public void setSpeedUnit(String speedUnit) {
    this.speedUnit = speedUnit;
  }

  public void setSpeedValue(String speedValue) {
    this.speedValue = speedValue;
  }

}
