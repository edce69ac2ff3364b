/*
 * Declares an empty final class with no fields or methods.
 */
package com.cyvotia.app841674.orm;

public final class DaoManager
{
}
