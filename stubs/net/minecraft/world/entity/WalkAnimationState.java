// Stand-in for Minecraft's net.minecraft.world.entity.WalkAnimationState (1.20.1), written from the mod's calls.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    public void setSpeed(float speed) { this.speed = speed; }

    public void update(float target, float rate) {
        speedOld = speed;
        speed += (target - speed) * rate;
        position += speed;
    }

    public float speed() { return speed; }

    public float m_267711_(float partial) { return speedOld + (speed - speedOld) * partial; }

    public float position() { return position; }

    public float m_267590_(float partial) { return position - speed * (1.0F - partial); }
}
