/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.wellator.genome;

public final class WryActivityKt {
}
