// Stand-in for playerAnimator's dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration, written from the mod's calls.
package dev.kosmx.playerAnim.api.firstPerson;

public class FirstPersonConfiguration {
    private boolean showRightArm, showLeftArm;

    public FirstPersonConfiguration setShowRightArm(boolean show) { showRightArm = show; return this; }
    public FirstPersonConfiguration setShowLeftArm(boolean show) { showLeftArm = show; return this; }
    public boolean isShowRightArm() { return showRightArm; }
    public boolean isShowLeftArm() { return showLeftArm; }
}
