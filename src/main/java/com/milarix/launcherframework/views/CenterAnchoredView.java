package com.milarix.launcherframework.views;

/**
 * A launcher view whose position is its lower-left corner though its anchor is its centre: its
 * centre stands half its size further.
 */
public interface CenterAnchoredView {
}
