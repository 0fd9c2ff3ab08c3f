/*
 * Declares an empty abstract base type that has no members or behavior.
 */
package com.peldeto.support.features.diagnosticstool.ui.automated;

public abstract class AutomatedFragmentBase {
}
