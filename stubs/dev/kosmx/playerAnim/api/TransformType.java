// Stand-in for playerAnimator's dev.kosmx.playerAnim.api.TransformType, written from the mod's calls.
package dev.kosmx.playerAnim.api;

public enum TransformType { POSITION, ROTATION, BEND, SCALE }
