package com.milarix.uiengine.nodes;

/**
 * A view that only groups its children.
 */
public class UIContainer extends UIView {
}
