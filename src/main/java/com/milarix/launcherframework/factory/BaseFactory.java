/*
 * Gives every subclass its own BitmapTextFactory for rendering text.
 */
package com.milarix.launcherframework.factory;

public abstract class BaseFactory{
    
    protected BitmapTextFactory bitmapFactory = new BitmapTextFactory();

}
