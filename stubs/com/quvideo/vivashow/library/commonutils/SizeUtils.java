/*
 * Stand-in for the maker's commonutils library (not served): the same conversions as DensityUtils.
 */
package com.quvideo.vivashow.library.commonutils;

public class SizeUtils extends DensityUtils {
}
