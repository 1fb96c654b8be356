package com.milarix.uiengine.nodes;

/**
 * A view node as adapter views hand them out: the same as UIView.
 */
public class UIViewNode extends UIView {
}
