/*
 * Stand-in for the maker's dynamicload framework (not served): the same application context as AppContext.
 */
package com.dynamicload.framework.util;

public class ContextProvider extends AppContext {
}
