// Stand-in for playerAnimator's dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration, written from the mod's calls.
package dev.kosmx.playerAnim.api.firstPerson;

public class FirstPersonConfiguration {
    /**
     * Ignores the flag; playerAnimator stores it.
     */
    public FirstPersonConfiguration setShowRightArm(boolean show) { return this; }
    public FirstPersonConfiguration setShowLeftArm(boolean show) { return this; }
}
