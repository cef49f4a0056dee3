/*
 * Stand-in for the maker's commonutils library (not served): the same as ScreenUtils.
 */
package com.quvideo.vivashow.library.commonutils;

public class DisplayUtils extends ScreenUtils {
}
