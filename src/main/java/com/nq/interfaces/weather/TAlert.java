/*
 * Holds one weather alert as five public fields, each tagged with an @Index number from 1 to 5,
 * with a getter and setter for each; TWeather keeps a list of these in its alartList field.
 */
package com.nq.interfaces.weather;

import com.nq.thriftcommon.annotaion.Index;

public class TAlert {
  @Index(1)
  public int alartIcon;
  @Index(2)
  public String title;
  @Index(3)
  public String content;
  @Index(4)
  public long publishTime;
  @Index(5)
  public long relieveTime;
  
  public int getAlartIcon() {
    return alartIcon;
  }
  public String getContent() {
    return content;
  }
  public long getPublishTime() {
    return publishTime;
  }
  public long getRelieveTime() {
    return relieveTime;
  }
  public String getTitle() {
    return title;
  }
  public void setAlartIcon(int alartIcon) {
    this.alartIcon = alartIcon;
  }
  public void setContent(String content) {
    this.content = content;
  }
  public void setPublishTime(long publishTime) {
    this.publishTime = publishTime;
  }
  public void setRelieveTime(long relieveTime) {
    this.relieveTime = relieveTime;
  }
  public void setTitle(String title) {
    this.title = title;
  }
}
