/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.bratator.android.app;

public final class ControllerActivity$1$$ExternalSyntheticBackport0 {
}
