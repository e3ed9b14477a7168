/*
 * Declares an empty final class with no fields or methods.
 */
package com.synovia.client;

public final class EmptyPlaceholder {
}
