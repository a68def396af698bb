package com.tortefen.saurierpfad.maxst.arobject;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.tortefen.saurierpfad.objects.ARFile;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Draws the station's model on the tracked marker. The model art is a Sceneform file that GL
 * cannot draw, so a solid cube of edge 1 centred on the origin stands in for it.
 *
 * The setters compose the model matrix in the order ARFallbackActivity calls them each frame:
 * setTransform resets it to the marker pose, then setRotation, setTranslate and setScale each
 * multiply it on the right, so model = pose * rotation * translation * scale. draw() sends
 * projection * model.
 */
public class SaurierRenderer {

    private static final String VERTEX_SHADER =
            "uniform mat4 uMvp;\n" +
            "attribute vec4 aPosition;\n" +
            "void main() {\n" +
            "    gl_Position = uMvp * aPosition;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "void main() {\n" +
            "    gl_FragColor = vec4(0.45, 0.6, 0.3, 1.0);\n" +
            "}\n";
    private static final float[] CUBE_CORNERS = {
            -0.5f, -0.5f, -0.5f,   0.5f, -0.5f, -0.5f,   0.5f, 0.5f, -0.5f,   -0.5f, 0.5f, -0.5f,
            -0.5f, -0.5f, 0.5f,    0.5f, -0.5f, 0.5f,    0.5f, 0.5f, 0.5f,    -0.5f, 0.5f, 0.5f
    };
    // Two triangles per face.
    private static final byte[] CUBE_TRIANGLES = {
            0, 2, 1, 0, 3, 2,   4, 5, 6, 4, 6, 7,   0, 1, 5, 0, 5, 4,
            3, 6, 2, 3, 7, 6,   0, 4, 7, 0, 7, 3,   1, 2, 6, 1, 6, 5
    };

    private final FloatBuffer corners = BackgroundRenderHelper.floatBuffer(CUBE_CORNERS);
    private final ByteBuffer triangles = ByteBuffer.allocateDirect(CUBE_TRIANGLES.length);
    private final int program;
    private final int positionHandle;
    private final int mvpHandle;

    private final float[] projectionMatrix = new float[16];
    final float[] modelMatrix = new float[16];
    final float[] mvpMatrix = new float[16];

    // Create it on the GL thread.
    public SaurierRenderer(Context context, ARFile arFile) {
        triangles.put(CUBE_TRIANGLES).position(0);
        program = BackgroundRenderHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        mvpHandle = GLES20.glGetUniformLocation(program, "uMvp");
        Matrix.setIdentityM(projectionMatrix, 0);
        Matrix.setIdentityM(modelMatrix, 0);
    }

    public void setProjectionMatrix(float[] projection) {
        System.arraycopy(projection, 0, projectionMatrix, 0, 16);
    }

    // The column-major marker pose becomes the whole model matrix.
    public void setTransform(float[] pose) {
        System.arraycopy(pose, 0, modelMatrix, 0, 16);
    }

    // Angle in degrees around the axis (x, y, z).
    public void setRotation(float angle, float x, float y, float z) {
        Matrix.rotateM(modelMatrix, 0, angle, x, y, z);
    }

    public void setTranslate(float x, float y, float z) {
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }

    public void setScale(float x, float y, float z) {
        Matrix.scaleM(modelMatrix, 0, x, y, z);
    }

    public void draw() {
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, corners);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, CUBE_TRIANGLES.length, GLES20.GL_UNSIGNED_BYTE, triangles);
        GLES20.glDisableVertexAttribArray(positionHandle);
    }
}
