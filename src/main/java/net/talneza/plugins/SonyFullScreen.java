/*
 * Plugin whose support check shows a white canvas that switches itself to full-screen mode when
 * painted, waits one second, and always answers false. It has no name and no callable methods.
 */
package net.talneza.plugins;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Engine;
import unnamed.Plugin;

public class SonyFullScreen implements Plugin
{
	public SonyFullScreen() {
	}

	public final boolean isSupported() throws Exception {			
		Canvas full = new Canvas() {
			public void paint(Graphics gg) {
				this.setFullScreenMode(true);
				gg.setColor(255,255,255);
				gg.fillRect(0,0,this.getWidth(),this.getHeight());
			}
		};
		Engine.display.setCurrent(full);
		// Blocks the calling thread so the full-screen canvas stays shown for a second before the
		// check returns.
		Thread.sleep(1000L);
		return false;
	}
	
	public final String getName() {
		return null;
	}
	
	public final Object callMethod(String method, Vector parameters) {
		
		return null;
	}
}
