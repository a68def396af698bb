// Stand-in for Sceneform's Quaternion (com.google.ar.sceneform.math), written from this app's calls.
package com.google.ar.sceneform.math;

public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1;

    // Identity
    public Quaternion() {
    }

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    // Right-handed rotation by degrees about axis.
    public Quaternion(Vector3 axis, float degrees) {
        double half = Math.toRadians(degrees) / 2;
        float s = (float) (Math.sin(half) / Math.sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z));
        x = axis.x * s;
        y = axis.y * s;
        z = axis.z * s;
        w = (float) Math.cos(half);
    }

    // Angles in degrees, applied about z, then y, then x.
    public static Quaternion eulerAngles(Vector3 degrees) {
        return multiply(multiply(new Quaternion(Vector3.right(), degrees.x), new Quaternion(Vector3.up(), degrees.y)),
                new Quaternion(new Vector3(0, 0, 1), degrees.z));
    }

    // Hamilton product: b is applied first, then a.
    public static Quaternion multiply(Quaternion a, Quaternion b) {
        return new Quaternion(
                a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
                a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
                a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
                a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z);
    }

    public static Vector3 rotateVector(Quaternion q, Vector3 v) {
        Vector3 axis = new Vector3(q.x, q.y, q.z);
        Vector3 t = Vector3.cross(axis, v);
        t = new Vector3(2 * t.x, 2 * t.y, 2 * t.z);
        Vector3 u = Vector3.cross(axis, t);
        return new Vector3(v.x + q.w * t.x + u.x, v.y + q.w * t.y + u.y, v.z + q.w * t.z + u.z);
    }
}
