/*
 * Empty class: no fields, no methods, only the implicit default constructor.
 */
package com.talnovex.milo.milo.model;

public class Placeholder { }
