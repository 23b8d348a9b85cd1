/*
 * Declares a public final class with no fields or methods.
 */
package com.dradalio.main;

public final class EmptyHolder
{
}
