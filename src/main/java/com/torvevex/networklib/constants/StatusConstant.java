/*
 * Status values; isValidResponse matches SUCCESS against an entity's status, ignoring case.
 */
package com.torvevex.networklib.constants;

public enum StatusConstant {
    SUCCESS, FAILURE
}
