/*
 * Mutable pair of integer coordinates, both starting at zero.
 */
package com.cyvotia.app841674.util;

public final class Vector2D {
    public int x = 0;
    public int y = 0;
}
