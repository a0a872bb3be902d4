// Stand-in for the core mod's com.alvevo.authcore.toolkit.SheetShape, written from the mod's calls.
package com.alvevo.authcore.toolkit;

/** The shape of a dent in the ground sheet; it only keeps what it is told. */
public final class SheetShape {
    public float coneDepth, coneRadius, lipHeight, lipRadius, reach, pinch, dark, crack;
    public int darkColour;

    public SheetShape cone(float depth, float radius) { coneDepth = depth; coneRadius = radius; return this; }
    public SheetShape lip(float height, float radius) { lipHeight = height; lipRadius = radius; return this; }
    public SheetShape reach(float r) { reach = r; return this; }
    public SheetShape pinch(float p) { pinch = p; return this; }
    public SheetShape dark(float amount, int colour) { dark = amount; darkColour = colour; return this; }
    public SheetShape crack(float c) { crack = c; return this; }
}
