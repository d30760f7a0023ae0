/*
 * Stand-in for XPopup's PopupPosition (com.lxj.xpopup, not served here): where a popup opens
 * relative to its anchor.
 */
package com.lxj.xpopup.enums;

/**
 * Only Bottom exists here; XPopup also has Left, Right and Top.
 */
public enum PopupPosition {
    Bottom
}
