// Stand-in for playerAnimator's dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode, written from the mod's calls.
package dev.kosmx.playerAnim.api.firstPerson;

public enum FirstPersonMode { NONE, VANILLA, THIRD_PERSON_MODEL, DISABLED }
