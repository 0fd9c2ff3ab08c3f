/*
 * Holds a single shared Boolean constant whose value is false.
 */
package com.peldeto.support;

public final class FeatureFlags {
    public static final Boolean DISABLED = Boolean.FALSE;
}
