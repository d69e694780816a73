// Stand-in for SmartRefreshLayout 1.0.3 (com.scwang.smartrefresh:SmartRefreshLayout), which no
// registry here serves. Only the members this app calls; see SmartRefreshLayout.
package com.scwang.smartrefresh.layout.constant;

/**
 * How the header moves while pulled. Translate: it slides down together with the content.
 */
public enum SpinnerStyle {
    Translate
}
