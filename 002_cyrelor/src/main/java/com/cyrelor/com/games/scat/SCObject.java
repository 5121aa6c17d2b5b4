/*
 * Animated sprite run as a timer task. The constructor loads a numbered sequence of frames. Each
 * run moves to the next frame, calls the move hook and asks the canvas to repaint. paint draws the
 * current frame at the position given to setPos, but only after show has been called.
 */
package com.cyrelor.com.games.scat;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SCObject extends TimerTask {
        private Image [] anim;         // animation image sets
        private int numAnim;           // number of images in each anim sequence
        private int animIndex;         // current image index
        private Image curImg;
        private int posX, posY;        // position
        private boolean shown;         // is it shown?

        private Canvas canvas;

        /**
         * Loads frames named animPrefix plus 0 to no-1 plus ".png"; with prefix "/a" and no 3 the
         * names are /a0.png, /a1.png and /a2.png.
         */
        public SCObject(Canvas canvas, String animPrefix, int no) {
                this.canvas = canvas;

                numAnim = no;
                anim = new Image[numAnim];

                // An exception from any load is only printed, so loading stops at that frame and
                // the later slots stay null.
                try {
                        for (int i = 0; i < numAnim; i++)
                                anim[i] = Image.createImage(animPrefix + i + ".png");
                } catch (Exception e) {
                        System.err.println(e);
                }

                animIndex = 0;
                curImg = null;
                posX = posY = 0;
                shown = false;
        }
  
        public boolean isShown() {
                return shown;
        }
        public void move() {
        }

        public void paint(Graphics g) {
                if (shown)
                        g.drawImage(curImg, posX, posY, Graphics.TOP | Graphics.LEFT);
        }
        public void run() {
                // Because of the pre-increment the first run shows frame 1, not frame 0; with
                // three frames, successive runs show 1, 2, 0, 1.
                if (++animIndex >= numAnim) animIndex = 0;
                curImg = anim[animIndex];
                // move is empty here, so the position changes only through setPos; it runs after
                // the new frame is chosen and before the repaint request.
                move();
                canvas.repaint();
        }
        public void setPos(int x, int y) {
                posX = x;  posY = y;
        }
        public void show() {
                shown = true;
        }
}
