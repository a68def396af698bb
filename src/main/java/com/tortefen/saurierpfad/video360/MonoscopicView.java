/*
 * Plays frames from a MediaPlayer on a textured sphere and turns the view with single-finger
 * drags. The work is split between two threads: the main thread owns the player, touches and
 * lifecycle, while SphereRenderer on the GL thread builds the shader program and the external
 * texture, then posts a Surface for that texture back to the main thread. Whichever comes second,
 * the player from loadMedia or the Surface in setVideoSurface, connects the two. Touch handling
 * writes yaw and pitch, and every frame reads them with yawOffset to build the view matrix.
 * initialize has to run before loadMedia, which hands the player to the VideoUiView given there.
 */
package com.tortefen.saurierpfad.video360;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Shows a 360 video on the inside of a sphere around the camera. Drags turn the camera.
 */
public class MonoscopicView extends GLSurfaceView {
    private static final String TAG = "MonoscopicView";
    /**
     * Serves twice, as the vertical angle of the projection and as the drag scale, so a drag
     * across the full view height turns the camera by exactly the height the screen shows.
     */
    private static final float FIELD_OF_VIEW = 90;

    private VideoUiView uiView;
    private MediaPlayer mediaPlayer;
    // Made once the renderer has created its SurfaceTexture, which needs a running GL thread.
    private Surface surface;
    // Camera turn in degrees, read by the GL thread.
    private volatile float yaw;
    private volatile float pitch;
    /**
     * Added to yaw every frame but never changed by drags, so it sets a heading apart from the
     * user's turning.
     */
    private volatile float yawOffset;
    /**
     * Last touch position, used only on the main thread, so unlike the angles it needs no
     * volatile.
     */
    private float lastX;
    private float lastY;

    public MonoscopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setEGLContextClientVersion must come before setRenderer, and GLSurfaceView accepts
     * setRenderer only once, so this runs a single time, before loadMedia.
     */
    public void initialize(VideoUiView uiView) {
        this.uiView = uiView;
        setEGLContextClientVersion(2);
        // Asks to keep the GL context across pause so the program and texture need not be rebuilt;
        // when the context is lost anyway, onSurfaceCreated builds them again.
        setPreserveEGLContextOnPause(true);
        setRenderer(new SphereRenderer());
    }

    public void setYawOffset(float yawOffset) {
        this.yawOffset = yawOffset;
    }

    /**
     * Plays the intent's data Uri, looping, and hands the player to the controls.
     */
    public void loadMedia(Intent intent) {
        // prepare is synchronous, so the duration is known before the controls are bound. On an
        // IOException the new player is released and the method returns, leaving mediaPlayer and
        // the controls as they were.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), intent.getData());
            player.setLooping(true);
            player.prepare();
        } catch (IOException e) {
            Log.e(TAG, "Cannot play " + intent.getData(), e);
            player.release();
            return;
        }
        // If the renderer has not made its Surface yet, the player starts without one and
        // setVideoSurface attaches it later.
        if (surface != null) {
            player.setSurface(surface);
        }
        player.start();
        mediaPlayer = player;
        uiView.setMediaPlayer(player);
    }

    // Runs on the main thread, posted by the renderer.
    private void setVideoSurface(Surface surface) {
        // Storing the Surface covers a player loaded later; a player already loaded switches to it
        // at once, also when a new GL context posts a new Surface.
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The picture follows the finger; the view's height spans FIELD_OF_VIEW degrees.
            float degreesPerPixel = FIELD_OF_VIEW / getHeight();
            // Example: in a view 1080 pixels high each pixel is 90 / 1080 ≈ 0.083 degrees, so
            // dragging 120 pixels right lowers yaw by 10 degrees.
            yaw -= (event.getX() - lastX) * degreesPerPixel;
            // Pitch is clamped to -90..90 so the view stops at the poles instead of flipping over;
            // yaw has no bound.
            pitch = Math.max(-90, Math.min(90, pitch + (event.getY() - lastY) * degreesPerPixel));
        }
        // Updated on every action, the initial down included, so the first move is measured from
        // where the finger landed rather than from the previous gesture.
        lastX = event.getX();
        lastY = event.getY();
        // Consuming the down event is what makes the view receive the move events that follow it.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the player on every resume, whatever state it was in before the pause.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onPause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        super.onPause();
    }

    public void destroy() {
        if (mediaPlayer != null) {
            // The controls are unbound first, so their periodic refresh sees null instead of
            // calling into the released player.
            uiView.setMediaPlayer(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private class SphereRenderer implements GLSurfaceView.Renderer {
        /**
         * 32 rows × 64 columns = 2048 cells of 6 vertices each, the 12288 vertices drawn in
         * onDrawFrame.
         */
        private static final int ROWS = 32;
        private static final int COLUMNS = 64;
        /**
         * With the camera at the centre every vertex is 50 units away, between the 0.1 near plane
         * and the 2 × RADIUS = 100 far plane set in onSurfaceChanged.
         */
        private static final float RADIUS = 50;
        /**
         * x, y, z then s, t, interleaved; the stride is 5 × 4 = 20 bytes.
         */
        private static final int FLOATS_PER_VERTEX = 5;

        /**
         * uTexMatrix applies the SurfaceTexture's transform to the sphere's s, t so the
         * orientation and crop of each video frame are respected.
         */
        private static final String VERTEX_SHADER =
                "uniform mat4 uMvp;\n"
                + "uniform mat4 uTexMatrix;\n"
                + "attribute vec4 aPosition;\n"
                + "attribute vec4 aTexCoord;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  gl_Position = uMvp * aPosition;\n"
                + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                + "}\n";
        /**
         * SurfaceTexture frames live in an external texture, which needs this extension and
         * samplerExternalOES in place of sampler2D.
         */
        private static final String FRAGMENT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float;\n"
                + "uniform samplerExternalOES uTexture;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
                + "}\n";

        private final FloatBuffer vertices = createSphere();
        /**
         * Identity until the first frame arrives, then replaced by each latched frame's transform.
         */
        private final float[] texMatrix = new float[16];
        private final float[] projection = new float[16];
        private final float[] view = new float[16];
        private final float[] mvp = new float[16];
        private SurfaceTexture surfaceTexture;
        /**
         * Set by the SurfaceTexture listener and read and cleared on the GL thread, hence
         * volatile.
         */
        private volatile boolean frameAvailable;
        private int program;

        SphereRenderer() {
            Matrix.setIdentityM(texMatrix, 0);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // These calls need the GL context, which exists only on the GL thread, so the program
            // and texture are made in this callback rather than in the constructor.
            program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
            GLES20.glLinkProgram(program);

            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            // The SurfaceTexture streams decoded frames into the external texture just generated.
            SurfaceTexture texture = new SurfaceTexture(textures[0]);
            // The listener only raises a flag because updateTexImage must run on the thread that
            // owns the GL context; the view renders continuously, so onDrawFrame polls the flag
            // every frame.
            texture.setOnFrameAvailableListener(t -> frameAvailable = true);
            surfaceTexture = texture;
            // The Surface goes to the main thread because mediaPlayer is handled there.
            post(() -> setVideoSurface(new Surface(texture)));
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            // Example: at 1280 × 720 the aspect is about 1.78, with a 90 degree vertical field of
            // view.
            Matrix.perspectiveM(projection, 0, FIELD_OF_VIEW, (float) width / height, 0.1f, 2 * RADIUS);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // updateTexImage latches the newest frame, and getTransformMatrix is only valid after
            // it, so both run together once per flagged frame.
            if (frameAvailable) {
                frameAvailable = false;
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(texMatrix);
            }
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Turning the camera up or right turns the sphere the other way.
            Matrix.setRotateM(view, 0, -pitch, 1, 0, 0);
            // rotateM post-multiplies, so a vertex is turned by yaw first and pitch second, which
            // keeps pitch a tilt about the screen's horizontal axis at any heading.
            Matrix.rotateM(view, 0, yaw + yawOffset, 0, 1, 0);
            // The sphere needs no model matrix, so projection times view is the whole transform.
            Matrix.multiplyMM(mvp, 0, projection, 0, view, 0);

            GLES20.glUseProgram(program);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            // glVertexAttribPointer reads from the buffer's current position: 0 for the positions,
            // 3 for s, t, both with the 20 byte stride. The reset to 0 is needed every frame
            // because the previous frame left the position at 3.
            vertices.position(0);
            GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, vertices);
            vertices.position(3);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, FLOATS_PER_VERTEX * 4, vertices);
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glEnableVertexAttribArray(texCoord);
            // ROWS × COLUMNS × 6 = 12288 vertices, the same count createSphere wrote.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, ROWS * COLUMNS * 6);
        }

        private int compileShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        /**
         * Two triangles per grid cell of x, y, z, s, t. s runs once around with 0.5 straight
         * ahead (-z), t from the bottom pole (0) to the top pole (1), as in an equirectangular
         * video.
         */
        private FloatBuffer createSphere() {
            // Two triangles per cell, (0,0) (1,0) (0,1) and (1,0) (1,1) (0,1), as column and row
            // offsets.
            int[][] cellCorners = {{0, 0}, {1, 0}, {0, 1}, {1, 0}, {1, 1}, {0, 1}};
            float[] data = new float[ROWS * COLUMNS * 6 * FLOATS_PER_VERTEX];
            int i = 0;
            for (int row = 0; row < ROWS; row++) {
                for (int column = 0; column < COLUMNS; column++) {
                    for (int[] corner : cellCorners) {
                        // Example: column 16 with corner offset 0 gives s = 16 / 64 = 0.25,
                        // longitude -π/2, so x = -50 · cos(latitude) and z = 0, a quarter turn to
                        // the left; row 0 gives t = 0, latitude -π/2, the bottom pole.
                        float s = (float) (column + corner[0]) / COLUMNS;
                        float t = (float) (row + corner[1]) / ROWS;
                        double longitude = (s - 0.5) * 2 * Math.PI;
                        double latitude = (t - 0.5) * Math.PI;
                        data[i++] = (float) (RADIUS * Math.cos(latitude) * Math.sin(longitude));
                        data[i++] = (float) (RADIUS * Math.sin(latitude));
                        data[i++] = (float) (-RADIUS * Math.cos(latitude) * Math.cos(longitude));
                        data[i++] = s;
                        data[i++] = t;
                    }
                }
            }
            // GL reads client-side vertex arrays from a direct buffer in native byte order.
            FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4)
                    .order(ByteOrder.nativeOrder()).asFloatBuffer();
            // put leaves the position at the end, so it is set back to 0 before the buffer is
            // used.
            buffer.put(data).position(0);
            return buffer;
        }
    }
}
