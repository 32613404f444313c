package com.camera.asure;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The device's camera for runs that want a real shot: Robolectric's camera (whose own takePicture
 * answers an empty shot) with a torch, handing the picture callback, on the main thread as a
 * device does, a JPEG made here at the set picture size: a blue page in the middle of grey.
 */
@Implements(Camera.class)
public class ShotCamera extends ShadowCamera {

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open() {
        Camera camera = ShadowCamera.open();
        camera.getParameters().set("flash-mode-values", "off,on,torch");
        return camera;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, final Camera.PictureCallback jpeg) {
        Camera.Size size = camera.getParameters().getPictureSize();
        BufferedImage shot = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = shot.createGraphics();
        graphics.setColor(Color.GRAY);
        graphics.fillRect(0, 0, size.width, size.height);
        graphics.setColor(Color.BLUE);
        graphics.fillRect(size.width / 4, size.height / 4, size.width / 2, size.height / 2);
        graphics.dispose();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(shot, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                jpeg.onPictureTaken(out.toByteArray(), camera);
            }
        });
    }
}
