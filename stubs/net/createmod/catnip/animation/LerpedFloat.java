package net.createmod.catnip.animation;

/** Stand-in for Catnip's LerpedFloat: a value that chases a target a step each tick. */
public class LerpedFloat {

    public enum Chaser { EXP }

    private float previous;
    private float value;
    private float target;
    private float speed;

    public void chase(double target, double speed, Chaser chaser) {
        this.target = (float) target;
        this.speed = (float) speed;
    }

    /** EXP: each tick moves the value by speed times the distance left. */
    public void tickChaser() {
        previous = value;
        value += (target - value) * speed;
    }

    public float getChaseTarget() {
        return target;
    }

    public float getValue(float partialTicks) {
        return previous + (value - previous) * partialTicks;
    }

}
