import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This splash canvas class is shown at startup, with a progress bar
 * while the data and images are loaded.
 */
public final class SplashCanvas extends Canvas {

	/** splash image to be shown */
	Image splashImage;

	/** progress percent (0-100) */
	public int progress = 0;

	
	/** constructor */
	public SplashCanvas() {
		try {
			splashImage = Image.createImage("/splash.png");
		}
		catch (Exception e) { ; }
	}


	/** sets the current progress, clamped to 0-100, and repaints */
	public final void setProgress(int arg) {
		progress = (arg<0)?0:arg;
		progress = (progress>100)?100:progress;

		repaint();
	}

	
	// paint the progress bar
	public final void paint(final Graphics g) {
		g.setColor(255,255,255); // white background
		g.fillRect(0,0,getWidth(),getHeight());

		// splash area
		g.drawImage(splashImage,(getWidth()-100)/2,(getHeight()-50)/2,Graphics.TOP|Graphics.LEFT);

		// The bar sits 5 px above the bottom edge, lined up with the splash image, which is
		// centered as a 100 by 50 px picture.
		g.setColor(0,0,0); // black
		g.drawRect((getWidth()-100)/2-1,getHeight()-3-5,100+1,3); // 3 hgt, 5 for clearance. 1st -1 for outline + 1 left space

		g.setColor(255,0,192); // some shade of pink
		// The bar is 100 px wide, so one percent is one pixel; 50 fills 50 px.
		g.fillRect((getWidth()-100)/2,getHeight()-3-5+1,100*progress/100,2);
		// +1 for outline
	}
}
