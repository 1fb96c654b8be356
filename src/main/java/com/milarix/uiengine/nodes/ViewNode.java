package com.milarix.uiengine.nodes;

/**
 * A view node: the same as UIView, under the name some views use.
 */
public class ViewNode extends UIViewNode {
}
