package com.cyrelor.games.scat;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The cat: a Runnable loop that walks toward the last click, idles, sleeps and kicks a ball, then
 * asks the canvas to repaint each tick.
 */
public class ScreenMate implements Runnable {
  final static int NORMAL    = 100   ; // 'normal' speed
  final static int SLEEP = 500   ; // 'sleep' speed
  final static int BORED     = 300   ; // 'bored' speed
  final static int AWAKE     = 200   ; // 'wake up' speed
  /**
   * delay is static and read by the loop each tick, so a change from pointerPressed takes effect
   * after the current sleep.
   */
  static int runSpeed    = NORMAL; // 'normal' speed
  static int delay   = NORMAL; // current delay between frames
                             // says
  final String says[]={"meow...meow", "acmePlay", "meow...meow", "  acme  ", "    meow  "};
  final int numSay = says.length;
  int   sayIdx = 0;
                             // positions
  int   posX, posY;          // position in canvas
  int   clearX, clearY;
  int   clearWidth;
  int   clearHeight;
  Graphics g;
  GroundCanvas canvas;
                             // images
  static final String prefix="/res/cat";   // image prefix
  /**
   * Frames 0-15 are two per direction E..SE in setDir order, 16-17 asleep, 18-19 idle, 20 the
   * touched pose.
   */
  Image mateImgs[];          // cat images
  static int    numImgs = 21;
  Image curImg1, curImg2;    // current images 
  boolean isimg1 = true;     // current image flag
  boolean isIdle = false;    // current is it idle?
  boolean sayIt  = false;

  int clickX, clickY;        // click position
  final int E=1, NE=2, N=3, NW=4, W=5, SW=6, S=7, SE=8;
  final int step = 5;
  int curDir = E;            // moving direction

  int  imgWidth;             // image height and width
  int  imgHeight;
  int  canvasWidth;
  int  canvasHeight;
  int  sayX, sayY;           // where to place say

  public boolean stopThread;

                             // ball
  static final String ballPrefix="/res/ball";   // image prefix
  private Image ball[];        // animation image sets
  private final int numBall = 4;          // number of images in each anim sequence
  private int ballIndex;      // current image index
  private Image curBallImg;
  private int ballX, ballY;   // position
  final int BS_HIDE=0, BS_STILL=1, BS_ROLL=2;
  private int  ballState = BS_HIDE; 
  private int  ballWidth;      // image height and width
  private int  ballHeight;
  private int  ballWidth2;      // half image width and height
  private int  ballHeight2;
  private int ballStep = 8;
  int idleCount = 0;

  ScreenMate(GroundCanvas canvas) {
    this.canvas = canvas;
    mateImgs = new Image[numImgs];
    ball = new Image[numBall];

    try {
      for (int i = 0; i < numImgs; i++)
        mateImgs[i] = Image.createImage(prefix + i + ".png");

      // for ball
      for (int i = 0; i < numBall; i++)
        ball[i] = Image.createImage(ballPrefix + i + ".png");
    } catch (Exception e) {
        System.err.println(e);
    }
    // If loading failed above these are null and getWidth below throws, so all images must be
    // present.
    curImg1 = mateImgs[18];
    curImg2 = mateImgs[19];

                   // ball
    ballIndex=0;
    ballX = ballY = 0;
    ballState = BS_HIDE;
               
    ballWidth  = ball[0].getWidth();
    ballWidth2 = ballWidth/2;
    ballHeight = ball[0].getHeight();
    ballHeight2= ballHeight/2;
    
    
    imgWidth  = curImg1.getWidth();
    imgHeight = curImg2.getHeight();
    clearWidth= imgWidth;
    clearHeight= imgHeight;
    canvasWidth  = canvas.getWidth();
    canvasHeight = canvas.getHeight();
    // The cat starts centred with its target equal to its position, so the loop begins idle.
    clickX = posX = canvasWidth  / 2;
    clickY = posY = canvasHeight / 2;
  }

  /**
   * True only if a corner of b lies strictly inside a; a b that fully encloses a, or only edges
   * overlap, gives false.
   */
  boolean isCollide(int ax, int ay, int aw, int ah,
                   int bx, int by, int bw, int bh) {
    if (isContained(bx, by, ax, ay, aw, ah)
       ||  isContained(bx, by+bh, ax, ay, aw, ah) 
       ||  isContained(bx+bw, by, ax, ay, aw, ah) 
       ||  isContained(bx+bw, by+bh, ax, ay, aw, ah) )
      return true;
    else
      return false;
  }
  boolean isContained(int x, int y,
                    int ax, int ay, int aw, int ah) {
    // Strict bounds: a point on the rectangle's edge is outside.
    if (x>ax && x<(ax+aw)
       && y>ay && y<(ay+ah))
      return true;
    else
      return false;
  }
  void moveBall() {
    if (ballState != BS_ROLL)
      return;

    // Cases fall through on purpose: NE adds x then runs N's y step, NW and SW likewise; SE sets
    // both itself.
    switch (curDir) {
      case E:
        ballX += ballStep;
        break;
      case NE:
        ballX += ballStep;
      case N:
        ballY -= ballStep;
        break;
      case NW:
        ballY -= ballStep;
      case W:
        ballX -= ballStep;
        break;
      case SW:
        ballX -= ballStep;
      case S:
        ballY += ballStep;
        break;
      case SE:
        ballY += ballStep;
        ballX += ballStep;
        break;
    }
    
    // The ball hides, with a sound, once its top-left leaves the canvas grown by half the ball
    // size on each side.
    if (isContained(ballX, ballY, 
                    -ballWidth2, -ballHeight2, 
                    canvasWidth+ballWidth2, 
                    canvasHeight+ballHeight2) == false) {
      ballState = BS_HIDE;
      AlertType.INFO.playSound(canvas.getDisplay()); 
    }
  }
  void moveIt(int x, int y) {
    // Targets near the right or bottom edge are pushed 35 pixels further, so the cat may walk
    // partly off screen.
    if (x > canvasWidth-imgWidth)
      x = canvasWidth-imgWidth + 35;
    // clickX/clickY are the image's top-left, centred on the tap and kept at 1 or more.
    clickX = x - imgWidth/2; if (clickX<1) clickX=1;
    if (y > canvasHeight-imgHeight)
      y = canvasHeight-imgHeight + 35;
    clickY = y - imgHeight/2; if (clickY<1) clickY=1;

    int diffY = clickY - posY;
    int diffX = clickX - posX;
    if (diffX == 0) { // straight up or down
      if (diffY > 0) {
        setDir(S);
      } else {
        setDir(N);
      }
    } else {
                      // slope scaled by 100000
      int tan = diffY*100000/diffX;
                      // tan < -241421
      if (tan < -241421) {
        if (diffY<0) {
          setDir(N);
        } else {
          setDir(S);
        }
                      // -241421 <= tan < -17169
      } else if (tan <  -17169) {
        if (diffY<0) {
          setDir(NE);
        } else {
          setDir(SW);
        }
                      // -17169 <= tan < 0
      } else if (tan <  0) {
        if (diffY<0) {
          setDir(E);
        } else {
          setDir(W);
        }
                      // tan = 0
      } else if (tan == 0) {
        if (diffX>0) {
          setDir(E);
        } else {
          setDir(W);
        }

                      // 0 < tan < 17169
      } else if (tan <  17169) {
        if (diffY<0) {
          setDir(W);
        } else {
          setDir(E);
        }

                      // 17169 <= tan < 241421
      } else if (tan <  241421) {
        if (diffY<0) {
          setDir(NW);
        } else {
          setDir(SE);
        }
      } else {
        if (diffY<0) {
          setDir(N);
        } else {
          setDir(S);
        }
      }
    }
  }

  /**
   * Clears the previous cat box, then alternates curImg1/curImg2 each call to animate a two-frame
   * cycle.
   */
  public void paint(Graphics g) {
      g.setColor( 0xffffff );
      g.fillRect(clearX, clearY, clearWidth, clearHeight);

      if (isimg1) {
        g.drawImage(curImg1, posX, posY, Graphics.TOP | Graphics.LEFT);
        isimg1 = false;
      } else {
        g.drawImage(curImg2, posX, posY, Graphics.TOP | Graphics.LEFT);
        isimg1 = true;
      }

      if (sayIt) {
        sayX = posX+imgWidth/2;
        if (sayX<0) sayX=0;
        sayY = posY-8;
        if (sayY<0) sayY=imgHeight;
        g.setColor( 0x000000 );
        g.drawString(says[sayIdx], sayX, sayY, Graphics.TOP | Graphics.HCENTER);
        sayIt=false;
      } else {
        g.setColor( 0xffffff );
        g.drawString(says[sayIdx], sayX, sayY, Graphics.TOP | Graphics.HCENTER);
        sayIdx++;
        if (sayIdx>=numSay) sayIdx=0;
      }


      /* ball */
      if (ballState!=BS_HIDE) {
        g.drawImage( curBallImg, ballX, ballY, Graphics.TOP | Graphics.LEFT);
        // Only a rolling ball advances its frame; a still ball keeps ball[0].
        if (ballState==BS_ROLL) {
          if (++ballIndex >= numBall) ballIndex=0;
          curBallImg = ball[ballIndex];
        }      
      }
  }

  public void pointerPressed(int x, int y) {
    delay=NORMAL;
    // Tapping the cat with no ball out gives the touched pose for a tick at the sleep pace; with a
    // ball already out, taps are ignored.
    if (isContained(x,y,posX, posY, imgWidth, imgHeight) && ballState==BS_HIDE) {
      delay=SLEEP;
      isIdle = false;
      idleCount=0; curImg1 = mateImgs[20]; curImg2 = mateImgs[20];        
    } else if (ballState==BS_HIDE) {
      moveIt(x, y);
      isIdle = false;
      ballState = BS_STILL;
      curBallImg = ball[0];
      ballX = x - curBallImg.getWidth()/2;
      // Keeps the new ball fully on screen.
      if (ballX<=0) ballX=0; if(ballX>=canvasWidth-ballWidth) ballX=canvasWidth-ballWidth;
      ballY = y - curBallImg.getHeight()/2;
      if (ballY<=0) ballY=0; if(ballY>=canvasHeight-ballHeight) ballY=canvasHeight-ballHeight;
    }
  }
  /**
   * Runs until stopThread is set by the canvas or an interrupt, or until the canvas no longer
   * holds this thread as its idleThread; the flag is not volatile, so another thread's write may
   * be seen late.
   */
  public void run() {
    idleCount=0;
    stopThread=false;
    while (!stopThread) {
        try {
          Thread.sleep(delay);
        } catch (InterruptedException e) {
          stopThread=true;
        }
      // The canvas was hidden during the sleep, or before this thread began, and maybe shown
      // again with a new thread.
      if (canvas.idleThread != Thread.currentThread())
        break;
      if (clickX == posX && clickY == posY) {
        // Six idle ticks in a row switch from the talking idle pose to sleep. The first tick after
        // a tap is not idle yet, so it keeps the pose and pace that the tap set.
        if (isIdle && ++idleCount >=6) {
          delay = SLEEP;
          curImg1 = mateImgs[16]; curImg2 = mateImgs[17];
          sayIt=false;
        } else if (isIdle) {
          delay = BORED;
          curImg1 = mateImgs[18]; curImg2 = mateImgs[19];
          sayIt=true;
        }
        isIdle = true;
      } else {
        sayIt=false;
        idleCount=0;
        // check collision
        if (ballState==BS_STILL 
            && isCollide(posX, posY, imgWidth, imgHeight, ballX, ballY, ballWidth, ballHeight))
          ballState = BS_ROLL;

        // Each axis moves at most step pixels and snaps to the target. The clear box only grows
        // here, never shrinks.
        if (clickX>posX) {
          posX += step; if (posX>clickX) posX = clickX;
          clearWidth += clickX-posX;
        } else {
          posX -= step; if (posX<clickX) posX = clickX;
          clearX = posX;
          clearWidth += posX-clickX;
        }

        if (clickY>posY) {
          posY += step; if (posY>clickY) posY = clickY;
          clearHeight += clickY-posY;
        } else {
          posY -= step; if (posY<clickY) posY = clickY;
          clearY = posY;
          clearHeight += posY-clickY;
        }
        
      }   // end of (clickX!=posX || clickY!=posY))
      moveBall();
      canvas.repaint();
    }
  }    // end of run()

  /**
   * Picks the walk frame pair for a direction; any other value gives the idle pair.
   */
  void setDir(int dir) {
    curDir = dir;
    switch (curDir) {
      case E:
        curImg1 = mateImgs[0]; curImg2 = mateImgs[1]; break;
      case NE:
        curImg1 = mateImgs[2]; curImg2 = mateImgs[3]; break;
      case N:
        curImg1 = mateImgs[4]; curImg2 = mateImgs[5]; break;
      case NW:
        curImg1 = mateImgs[6]; curImg2 = mateImgs[7]; break;
      case W:
        curImg1 = mateImgs[8]; curImg2 = mateImgs[9]; break;
      case SW:
        curImg1 = mateImgs[10]; curImg2 = mateImgs[11]; break;
      case S:
        curImg1 = mateImgs[12]; curImg2 = mateImgs[13]; break;
      case SE:
        curImg1 = mateImgs[14]; curImg2 = mateImgs[15]; break;
      default:
        curImg1 = mateImgs[18]; curImg2 = mateImgs[19]; break;
    }
  }
  public boolean touched(int x, int y) {
    if (x>posX && x<(posX+imgWidth)
       && y>posY && y<(posY+imgHeight))
      return true;
    else
      return false;
  }
}
