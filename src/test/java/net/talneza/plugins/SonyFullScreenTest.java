/*
 * Tests that probing the Sony full-screen plug-in answers false only after showing a canvas of its
 * own for at least a second. The test then checks that this canvas paints every pixel white. The
 * finally block makes the engine canvas current again so later tests find it shown.
 */
package net.talneza.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.Engine;

public class SonyFullScreenTest {

    @Test
    public void probeShowsAWhiteCanvasForASecondAndAnswersFalse() throws Exception {
        Phone.start();
        long start = System.currentTimeMillis();
        try {
            assertFalse(new SonyFullScreen().isSupported());
            assertTrue(System.currentTimeMillis() - start >= 1000);
            Canvas shown = (Canvas) Engine.display.getCurrent();
            assertNotSame(Engine.canvas, shown);
            Image image = Image.createImage(shown.getWidth(), shown.getHeight());
            // The mutable image starts white, so it is filled with the default black colour; any
            // pixel the canvas leaves unpainted then fails the white check.
            image.getGraphics().fillRect(0, 0, shown.getWidth(), shown.getHeight());
            // Class.getMethod finds only public methods, so this reflective call needs the shown
            // canvas's class to declare paint public.
            shown.getClass().getMethod("paint", Graphics.class).invoke(shown, image.getGraphics());
            int[] pixels = new int[shown.getWidth() * shown.getHeight()];
            image.getRGB(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
            // The mask drops the alpha byte, and 0xffffff is pure white.
            for (int i = 0; i < pixels.length; i++) assertEquals(0xffffff, pixels[i] & 0xffffff);
        } finally {
            Engine.display.setCurrent(Engine.canvas);
        }
    }
}
