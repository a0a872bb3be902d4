// Stand-in for the core mod's com.alvevo.authcore.client.AnimationPass, written from the mod's calls.
package com.alvevo.authcore.client;

public final class AnimationPass {
    private static boolean firstPerson;

    private AnimationPass() {}

    /** Whether the renderer is drawing the first-person hands pass. */
    public static boolean firstPerson() { return firstPerson; }
}
