/*
 * Runs one full-screen side-scrolling level on a MIDP canvas. tick() advances player movement,
 * shots, enemies, the countdown clock and room changes, then requests a repaint, and paint() draws
 * the room, sprites and HUD from the same fields. Rooms are stageCode values whose hundreds give
 * the map row and whose units give the column, so walking off an edge adds or subtracts 1 and
 * passing through a floor or ceiling gap adds or subtracts 100. A room change sets loading, and
 * six ticks later tick() frees and reloads the room's images and re-rolls the enemies. Key
 * handlers only change state fields, which tick() then acts on. Three keys, each placed in a room
 * chosen at reset, open exits in gate rooms, and a run ends when the clock reaches zero or
 * levelComplete is found set.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * All game state lives in fields shared by tick(), paint() and the key handlers. Player
 * coordinates are screen coordinates, while enemy coordinates are room coordinates that get
 * scrollOffset added when drawn or compared. The player's place in the 700-pixel-wide room is
 * therefore playerX minus scrollOffset.
 */
public final class GameCanvas extends Canvas
  {
  /**
   * Owning MIDlet. Through it this canvas reaches the menu screen (gameScreen), the display, both
   * fonts and the saved sound setting.
   */
  private GMIDlet midlet;
  /**
   * Guard that makes showNotify return at once if it is entered again while it is still building
   * the music player.
   */
  private boolean showingNotify;
  /**
   * Set when the star or -6 key leaves for the menu; nothing in this class reads it.
   */
  public boolean exitRequested;
  /**
   * While true, tick() does nothing but repaint and paint() shows only the PAUSE bar. It is set by
   * hideNotify, the pound key and level completion, and cleared by the pound key and the menu key.
   */
  public boolean paused;
  /**
   * Raised when the countdown reaches zero. While it is true, tick() only counts gameOverTicks,
   * and drawEnemy stops drawing enemy shots.
   */
  public boolean timeUp;
  /**
   * Checked near the top of tick(). When it is true, the next unpaused tick scores the run,
   * switches to the menu screen and frees every image. Nothing in this class sets it.
   */
  public boolean levelComplete;
  /**
   * True from the moment a room change is decided until tick() has rebuilt the room six ticks
   * later. Meanwhile paint() shows the black Loading screen and tick() skips all play.
   */
  public boolean loading;
  /**
   * Toggled by key 0. While true, paint() draws the map instead of the room and tick() does
   * nothing but repaint, so the clock stops as well.
   */
  private boolean mapVisible;
  /**
   * Counts play ticks; past 600 it resets and may post a random message. Room-change messages also
   * reset it, so a random message cannot replace them straight away.
   */
  private int wanderTick;
  /**
   * Reset to 0 whenever messageId changes; it is not advanced in this class.
   */
  public int messageTick;
  /**
   * Code of the message to show, from the 3000 range; it is not read in this class.
   */
  public int messageId;
  /**
   * Set once, on level completion, from the time left on the clock.
   */
  public int score;
  /**
   * Ticks counted since timeUp was raised; the end-of-time decision is taken when it reaches 20.
   */
  public int gameOverTicks;
  /**
   * Stage code of the room holding each key, or 0 once that key is taken. Room 0 exists, so every
   * test that compares stageCode with one of these also checks that it is non-zero.
   */
  public int keyRoomA, keyRoomB, keyRoomC;
  /**
   * Checkpoint used after time runs out: 0 respawns in room 104, 1 in room 106 and 2 in room 702.
   * It is set by crossing into rooms 205, 602, 206 or 603.
   */
  public int restartMode;
  /**
   * Age in ticks of the first trailing shot, or 0 while it is not flying. It starts when
   * attackTick reaches 4 and ends at 10.
   */
  private int ball1Tick;
  /**
   * Age of the second trailing shot, which starts when ball1Tick reaches 3. When it reaches 10 the
   * whole volley ends.
   */
  private int ball2Tick;
  /**
   * Non-zero from the fire key until the last trailing shot expires; a new volley cannot start
   * while it is set.
   */
  public int attacking;
  /**
   * Direction of the player's shots: 0 moves them right by 10 pixels a tick, 1 moves them left.
   */
  private int attackDir;
  /**
   * Age of the lead shot, which starts at 1 on the fire key. The muzzle flash shows while it is 1
   * to 4, the shot positions are seeded at 2, the lead shot is drawn after 2 and it is dropped at
   * 10.
   */
  public int attackTick;
  /**
   * Player sprite position in screen pixels; scrollOffset is not added when it is drawn.
   */
  public int playerX;
  public int playerY;
  /**
   * Horizontal camera offset added to every room x coordinate. It ranges from Layout.width - 700,
   * with the right end of the 700-pixel room in view, up to 0, with the left end in view.
   */
  public int scrollOffset;
  /**
   * Player animation counter. Walking and idle loop it over 0 to 11, and most sprite choices use
   * bands of 2 or 3 values.
   */
  public int animFrame;
  /**
   * Set to 1 when the player walks into the right exit corridor and to 2 when the player goes past
   * the left one. tick() then changes room once the sprite is far enough through.
   */
  private int edgeExit;
  /**
   * Non-zero while the player passes through a floor or ceiling gap or lands after one. It blocks
   * firing and the left and right keys, and switches tick() to gap movement.
   */
  public int actionLock;
  /**
   * Ticks spent on the loading screen; the room is rebuilt when it reaches 6.
   */
  public int transitionTimer;
  /**
   * Screen x of the two trailing shots and of the lead shot, and the y that all three share.
   */
  private int ballX1, ballX2, attackX, attackY;
  /**
   * Keys are ignored unless this is above 0. It is set to 29 on reset and to 20 on respawn, and it
   * is not lowered in this class.
   */
  public int energy;
  /**
   * Counts ticks from 0 to 9; the clock steps once each time it reaches 10.
   */
  public int secondTick;
  /**
   * Countdown clock kept as three nested counters. secondsOnes runs from 59 down to 0 and then
   * borrows from secondsTens, which runs from 59 down to 0 and borrows from minutesLeft.
   */
  public int minutesLeft;
  public int secondsTens;
  public int secondsOnes;
  private int enemyMode;  // 52 = up to three enemies, 53 = boss room with a single enemy
  /**
   * Current room: the hundreds give the map row and the units give the column, so 305 is row 3,
   * column 5. Room 608 switches setupEnemies and loadEnemyImages to their single-enemy mode.
   */
  public int stageCode;
  /**
   * Set to 1 on firing and cleared at the lead shot's first overlap with an enemy, so one volley
   * takes at most one point of health.
   */
  private int hitPending;
  /**
   * Counts paints from 0 to 2000 and then wraps; it is not read in this class.
   */
  public int frameCounter;
  /**
   * Sprite state code that paint and tick switch on. 2000 to 2008 use right-facing images and 2010
   * to 2018 left-facing ones, paired by their last digit. 2009 is key picking, and 2019 and 2029
   * are the two turning animations.
   */
  public int playerState;
  /**
   * True while up (2) is held; tick() then moves the walking player up 5 pixels a tick, within
   * that room's limits.
   */
  private boolean upHeld;
  /**
   * True while down (8) is held; tick() then moves the walking player down 5 pixels a tick, within
   * that room's limits.
   */
  private boolean downHeld;
  /**
   * Set to 1 after rising into a new room through a ceiling gap, and cleared when the rise
   * switches to the landing state.
   */
  private int jumpPhase;
  /**
   * Set to 1 after dropping into a new room through a floor gap, and cleared when the descent
   * switches to the landing state.
   */
  private int fallPhase;
  /**
   * Which of the three enemies are in play in this room, as set by setupEnemies. In mode 53 only
   * enemy1 is active.
   */
  private boolean enemy1Active;
  private boolean enemy2Active;
  private boolean enemy3Active;
  /**
   * Player x and scrollOffset captured when a turn starts; tick() slides both from these values
   * during the turn.
   */
  private int slideStartX, slideStartX2;
  private int slideDistance, slideDistance2;
  /**
   * Chosen when a turn to the left starts. True pans the camera so that the player ends near the
   * right side of the screen.
   */
  private boolean slidingRight;
  /**
   * Mirror of slidingRight for a turn to the right; true slides the player back to x 20.
   */
  private boolean slidingLeft;
  /**
   * Idle bob: the player rises one pixel a tick while bobOffset counts 12 down to 0, then sinks
   * while it counts back to 12, giving a 24-tick cycle.
   */
  private int bobOffset;
  private boolean bobDown;
  /**
   * Set to 0 in the constructor and not read in this class.
   */
  public int reserved;
  private Random random;
  /**
   * The three enemy controllers. Their fields are read and written directly here, and update()
   * runs each tick for those near the player.
   */
  private NpcController enemy1, enemy2, enemy3;
  /**
   * HUD drawn last in paint(). Its panelImage height also sets the lowest y the player can walk
   * down to.
   */
  public HudPanel hud;
  /**
   * Room assets: the background sets, the fish images and their offsets, and drawRoom.
   */
  public RoomRenderer level;
  /**
   * Used only in the map view, to reach the map, lock and hint images and the key fields through
   * gameRef.game.gameCanvas.
   */
  private GameRef gameRef;
  /**
   * Room flags set by setStageFlags: whether the left and right exits are open, and whether up can
   * pass through a ceiling gap (hasPlatform).
   */
  public boolean leftOpen, rightOpen, hasPlatform;
  /**
   * Whether down can pass through a floor gap in this room.
   */
  private boolean climbable;
  public Image bossImage, playerImage, lockImage;
  private Image keyImage;
  private Image fireImage, fire1Image, fire2Image;
  public Image mapImage, hintImage;
  /**
   * Two images drawn rising from the bottom of the screen at four x positions.
   */
  private Image[] bigBallImages;
  /**
   * Nine-frame loops drawn next to left- and right-facing sprites; drawBallFrames and
   * drawRollingBall pick the set from the state.
   */
  private Image[] leftBallFrames;
  private Image[] rightBallFrames;
  /**
   * How far each of the four rising images has climbed, in pixels, from 0 to 300.
   */
  private int[] bgOffsets;
  /**
   * Frame counter for drawBallFrames, from 0 to 17, advanced on each paint.
   */
  private int leftBallTick;
  /**
   * Frame counter for drawRollingBall. It is shared by every enemy drawn, so with three active
   * enemies it advances by three per paint.
   */
  private int rightBallTick;
  /**
   * Four-frame player loops; loadImages builds the arrays and unloadImages nulls them.
   */
  private Image[] playerRightFrames, playerLeftFrames;
  private Image[] playerRightDownFrames, playerRightUpFrames;
  private Image[] playerLeftDownFrames, playerLeftUpFrames;
  /**
   * Two-frame transitions from facing left or right into the down or up pose. They are also played
   * backwards when landing.
   */
  private Image[] leftToDownFrames, leftToUpFrames;
  private Image[] rightToDownFrames, rightToUpFrames;
  private Image[] playerRightUpAndDownFrames, playerLeftUpAndDownFrames;
  /**
   * Three key-picking frames and five turning frames. The turn from left to right plays the
   * turning frames in reverse.
   */
  private Image[] manPickingFrames, manTurningFrames;
  /**
   * Enemy walking and dying frames and the hit pose. loadEnemyImages fills them with the room-608
   * set there and with the normal set elsewhere.
   */
  private Image[] enemyRightFrames, enemyLeftFrames;
  private Image[] enemyRightDeadFrames, enemyLeftDeadFrames;
  private Image enemyLeftDownImage, enemyRightDownImage;

  /**
   * Builds the helpers and places the three enemies at random room positions. No images are loaded
   * here, so loadImages has to run before the first paint, which draws from the image arrays.
   */
  public GameCanvas(GMIDlet midlet)
    {
    AppHolder.register(this);
    // Starts idle and facing right, at the top of the 12-pixel bob.
    playerState = 2000;
    this.bobOffset = 12;
    this.reserved = 0;
    bgOffsets = new int[4];
    // Full-screen mode gives paint() the whole display area.
    this.setFullScreenMode(true);
    this.midlet = midlet;
    hud = new HudPanel(this.midlet);
    level = new RoomRenderer(this.midlet);
    gameRef = new GameRef(this.midlet);
    enemy1 = new NpcController(this.midlet);
    enemy2 = new NpcController(this.midlet);
    enemy3 = new NpcController(this.midlet);
    random = new Random();
    // nextInt() % 30 lies in -29..29, so after Math.abs each x falls in a fixed band: enemy2
    // 180..209, enemy1 330..349 and enemy3 500..539 room pixels.
    enemy2.x = 180 + Math.abs(random.nextInt() % 30);
    enemy1.x = 330 + Math.abs(random.nextInt() % 20);
    enemy3.x = 500 + Math.abs(random.nextInt() % 40);
    // enemy2 starts near the bottom of the room and the other two near the top.
    enemy1.y = 5;
    enemy2.y = 250;
    enemy3.y = 10;
    }

  /**
   * Recreates the looping background MIDI player when the current one is missing, closed or only
   * prefetched. The new player is prefetched and set to loop without end (-1), but it is not
   * started here.
   */
  public final void showNotify()
    {
    if (showingNotify)
      return;
    showingNotify = true;
    try
      {
      // A player in any other state, such as realized or started, is kept. Otherwise the old music
      // is stopped before a new player replaces it.
      if (this.midlet.gameScreen.bgPlayer == null || this.midlet.gameScreen.bgPlayer.getState() == Player.CLOSED || this.midlet.gameScreen.bgPlayer.getState() == Player.PREFETCHED)
        {
        this.midlet.gameScreen.stopMusic();
        InputStream stream = this.getClass().getResourceAsStream("/sound/bgsound.mid");
        this.midlet.gameScreen.bgPlayer = Manager.createPlayer(stream, "audio/midi");
        this.midlet.gameScreen.bgPlayer.prefetch();
        this.midlet.gameScreen.bgPlayer.setLoopCount(-1);
        }
      }
    catch (Exception e)
      {
      }
    // Runs after the catch as well, because every exception is swallowed, so the guard is always
    // released.
    showingNotify = false;
    }

  /**
   * Pauses play and stops the music when the canvas leaves the screen. paused then stays set until
   * it is cleared, here by the pause key or the menu key.
   */
  public final void hideNotify()
    {
    paused = true;
    this.midlet.gameScreen.stopMusic();
    }

  /**
   * Draws the animated nine-frame loop beside the player, using frame leftBallTick / 2. The offset
   * from playerX and playerY depends on the pose: right-facing states use rightBallFrames and
   * left-facing ones leftBallFrames. States without a case, such as picking or the turns, draw
   * nothing.
   */
  private void drawBallFrames(Graphics g)
    {
    // Incremented before use and wrapped at 18, so the value is always 0..17 when a frame is
    // chosen.
    this.leftBallTick++;
    if (this.leftBallTick == 18)
      this.leftBallTick = 0;
    switch (this.playerState)
      {
      // Idle and walking right: the loop is drawn 20 pixels right of the sprite's x and 90 pixels
      // above its y.
      case 2000:
      case 2001:
        // Each two-value band picks one frame. For example, leftBallTick 7 falls in 6..7 and draws
        // frame 3, so a full loop of nine frames takes 18 paints.
        if (this.leftBallTick < 2)
          {
          g.drawImage(this.rightBallFrames[0], this.playerX + 20, this.playerY - 90, Layout.anchor);
          return;
          }
        else
          {
          // Each test repeats a lower bound that the previous test already rules out, so the whole
          // chain is equivalent to indexing with leftBallTick / 2.
          if (this.leftBallTick >= 2 && this.leftBallTick < 4)
            {
            g.drawImage(this.rightBallFrames[1], this.playerX + 20, this.playerY - 90, Layout.anchor);
            return;
            }
          else
            {
            if (this.leftBallTick >= 4 && this.leftBallTick < 6)
              {
              g.drawImage(this.rightBallFrames[2], this.playerX + 20, this.playerY - 90, Layout.anchor);
              return;
              }
            else
              {
              if (this.leftBallTick >= 6 && this.leftBallTick < 8)
                {
                g.drawImage(this.rightBallFrames[3], this.playerX + 20, this.playerY - 90, Layout.anchor);
                return;
                }
              else
                {
                if (this.leftBallTick >= 8 && this.leftBallTick < 10)
                  {
                  g.drawImage(this.rightBallFrames[4], this.playerX + 20, this.playerY - 90, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.leftBallTick >= 10 && this.leftBallTick < 12)
                    {
                    g.drawImage(this.rightBallFrames[5], this.playerX + 20, this.playerY - 90, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.leftBallTick >= 12 && this.leftBallTick < 14)
                      {
                      g.drawImage(this.rightBallFrames[6], this.playerX + 20, this.playerY - 90, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.leftBallTick >= 14 && this.leftBallTick < 16)
                        {
                        g.drawImage(this.rightBallFrames[7], this.playerX + 20, this.playerY - 90, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.leftBallTick >= 16 && this.leftBallTick < 18)
                          {
                          g.drawImage(this.rightBallFrames[8], this.playerX + 20, this.playerY - 90, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Dropping through a floor gap facing right: the loop moves 20 pixels left of the sprite and
      // only 12 pixels above it.
      case 2002:
        if (this.leftBallTick < 2)
          {
          g.drawImage(this.rightBallFrames[0], this.playerX - 20, this.playerY - 12, Layout.anchor);
          return;
          }
        else
          {
          if (this.leftBallTick >= 2 && this.leftBallTick < 4)
            {
            g.drawImage(this.rightBallFrames[1], this.playerX - 20, this.playerY - 12, Layout.anchor);
            return;
            }
          else
            {
            if (this.leftBallTick >= 4 && this.leftBallTick < 6)
              {
              g.drawImage(this.rightBallFrames[2], this.playerX - 20, this.playerY - 12, Layout.anchor);
              return;
              }
            else
              {
              if (this.leftBallTick >= 6 && this.leftBallTick < 8)
                {
                g.drawImage(this.rightBallFrames[3], this.playerX - 20, this.playerY - 12, Layout.anchor);
                return;
                }
              else
                {
                if (this.leftBallTick >= 8 && this.leftBallTick < 10)
                  {
                  g.drawImage(this.rightBallFrames[4], this.playerX - 20, this.playerY - 12, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.leftBallTick >= 10 && this.leftBallTick < 12)
                    {
                    g.drawImage(this.rightBallFrames[5], this.playerX - 20, this.playerY - 12, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.leftBallTick >= 12 && this.leftBallTick < 14)
                      {
                      g.drawImage(this.rightBallFrames[6], this.playerX - 20, this.playerY - 12, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.leftBallTick >= 14 && this.leftBallTick < 16)
                        {
                        g.drawImage(this.rightBallFrames[7], this.playerX - 20, this.playerY - 12, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.leftBallTick >= 16 && this.leftBallTick < 18)
                          {
                          g.drawImage(this.rightBallFrames[8], this.playerX - 20, this.playerY - 12, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // The hit pose (2004) and landing after a drop (2007) share one position, 57 pixels above
      // the sprite.
      case 2004:
      case 2007:
        if (this.leftBallTick < 2)
          {
          g.drawImage(this.rightBallFrames[0], this.playerX + 20, this.playerY - 57, Layout.anchor);
          return;
          }
        else
          {
          if (this.leftBallTick >= 2 && this.leftBallTick < 4)
            {
            g.drawImage(this.rightBallFrames[1], this.playerX + 20, this.playerY - 57, Layout.anchor);
            return;
            }
          else
            {
            if (this.leftBallTick >= 4 && this.leftBallTick < 6)
              {
              g.drawImage(this.rightBallFrames[2], this.playerX + 20, this.playerY - 57, Layout.anchor);
              return;
              }
            else
              {
              if (this.leftBallTick >= 6 && this.leftBallTick < 8)
                {
                g.drawImage(this.rightBallFrames[3], this.playerX + 20, this.playerY - 57, Layout.anchor);
                return;
                }
              else
                {
                if (this.leftBallTick >= 8 && this.leftBallTick < 10)
                  {
                  g.drawImage(this.rightBallFrames[4], this.playerX + 20, this.playerY - 57, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.leftBallTick >= 10 && this.leftBallTick < 12)
                    {
                    g.drawImage(this.rightBallFrames[5], this.playerX + 20, this.playerY - 57, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.leftBallTick >= 12 && this.leftBallTick < 14)
                      {
                      g.drawImage(this.rightBallFrames[6], this.playerX + 20, this.playerY - 57, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.leftBallTick >= 14 && this.leftBallTick < 16)
                        {
                        g.drawImage(this.rightBallFrames[7], this.playerX + 20, this.playerY - 57, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.leftBallTick >= 16 && this.leftBallTick < 18)
                          {
                          g.drawImage(this.rightBallFrames[8], this.playerX + 20, this.playerY - 57, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Rising through a ceiling gap facing right: the loop is drawn 20 pixels left of the sprite
      // and 56 pixels above it.
      case 2006:
        if (this.leftBallTick < 2)
          {
          g.drawImage(this.rightBallFrames[0], this.playerX - 20, this.playerY - 56, Layout.anchor);
          return;
          }
        else
          {
          if (this.leftBallTick >= 2 && this.leftBallTick < 4)
            {
            g.drawImage(this.rightBallFrames[1], this.playerX - 20, this.playerY - 56, Layout.anchor);
            return;
            }
          else
            {
            if (this.leftBallTick >= 4 && this.leftBallTick < 6)
              {
              g.drawImage(this.rightBallFrames[2], this.playerX - 20, this.playerY - 56, Layout.anchor);
              return;
              }
            else
              {
              if (this.leftBallTick >= 6 && this.leftBallTick < 8)
                {
                g.drawImage(this.rightBallFrames[3], this.playerX - 20, this.playerY - 56, Layout.anchor);
                return;
                }
              else
                {
                if (this.leftBallTick >= 8 && this.leftBallTick < 10)
                  {
                  g.drawImage(this.rightBallFrames[4], this.playerX - 20, this.playerY - 56, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.leftBallTick >= 10 && this.leftBallTick < 12)
                    {
                    g.drawImage(this.rightBallFrames[5], this.playerX - 20, this.playerY - 56, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.leftBallTick >= 12 && this.leftBallTick < 14)
                      {
                      g.drawImage(this.rightBallFrames[6], this.playerX - 20, this.playerY - 56, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.leftBallTick >= 14 && this.leftBallTick < 16)
                        {
                        g.drawImage(this.rightBallFrames[7], this.playerX - 20, this.playerY - 56, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.leftBallTick >= 16 && this.leftBallTick < 18)
                          {
                          g.drawImage(this.rightBallFrames[8], this.playerX - 20, this.playerY - 56, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Landing after a rise facing right: the loop is drawn 79 pixels above the sprite.
      case 2008:
        if (this.leftBallTick < 2)
          {
          g.drawImage(this.rightBallFrames[0], this.playerX + 20, this.playerY - 79, Layout.anchor);
          return;
          }
        else
          {
          if (this.leftBallTick >= 2 && this.leftBallTick < 4)
            {
            g.drawImage(this.rightBallFrames[1], this.playerX + 20, this.playerY - 79, Layout.anchor);
            return;
            }
          else
            {
            if (this.leftBallTick >= 4 && this.leftBallTick < 6)
              {
              g.drawImage(this.rightBallFrames[2], this.playerX + 20, this.playerY - 79, Layout.anchor);
              return;
              }
            else
              {
              if (this.leftBallTick >= 6 && this.leftBallTick < 8)
                {
                g.drawImage(this.rightBallFrames[3], this.playerX + 20, this.playerY - 79, Layout.anchor);
                return;
                }
              else
                {
                if (this.leftBallTick >= 8 && this.leftBallTick < 10)
                  {
                  g.drawImage(this.rightBallFrames[4], this.playerX + 20, this.playerY - 79, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.leftBallTick >= 10 && this.leftBallTick < 12)
                    {
                    g.drawImage(this.rightBallFrames[5], this.playerX + 20, this.playerY - 79, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.leftBallTick >= 12 && this.leftBallTick < 14)
                      {
                      g.drawImage(this.rightBallFrames[6], this.playerX + 20, this.playerY - 79, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.leftBallTick >= 14 && this.leftBallTick < 16)
                        {
                        g.drawImage(this.rightBallFrames[7], this.playerX + 20, this.playerY - 79, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.leftBallTick >= 16 && this.leftBallTick < 18)
                          {
                          g.drawImage(this.rightBallFrames[8], this.playerX + 20, this.playerY - 79, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Idle and walking left switch to the left-facing frame set, drawn at the sprite's own x and
      // 80 pixels above it.
      case 2010:
      case 2011:
        if (this.leftBallTick < 2)
          {
          g.drawImage(this.leftBallFrames[0], this.playerX, this.playerY - 80, Layout.anchor);
          return;
          }
        else
          {
          if (this.leftBallTick >= 2 && this.leftBallTick < 4)
            {
            g.drawImage(this.leftBallFrames[1], this.playerX, this.playerY - 80, Layout.anchor);
            return;
            }
          else
            {
            if (this.leftBallTick >= 4 && this.leftBallTick < 6)
              {
              g.drawImage(this.leftBallFrames[2], this.playerX, this.playerY - 80, Layout.anchor);
              return;
              }
            else
              {
              if (this.leftBallTick >= 6 && this.leftBallTick < 8)
                {
                g.drawImage(this.leftBallFrames[3], this.playerX, this.playerY - 80, Layout.anchor);
                return;
                }
              else
                {
                if (this.leftBallTick >= 8 && this.leftBallTick < 10)
                  {
                  g.drawImage(this.leftBallFrames[4], this.playerX, this.playerY - 80, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.leftBallTick >= 10 && this.leftBallTick < 12)
                    {
                    g.drawImage(this.leftBallFrames[5], this.playerX, this.playerY - 80, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.leftBallTick >= 12 && this.leftBallTick < 14)
                      {
                      g.drawImage(this.leftBallFrames[6], this.playerX, this.playerY - 80, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.leftBallTick >= 14 && this.leftBallTick < 16)
                        {
                        g.drawImage(this.leftBallFrames[7], this.playerX, this.playerY - 80, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.leftBallTick >= 16 && this.leftBallTick < 18)
                          {
                          g.drawImage(this.leftBallFrames[8], this.playerX, this.playerY - 80, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Dropping facing left: the loop is drawn 35 pixels left of the sprite and 10 pixels above
      // it.
      case 2012:
        if (this.leftBallTick < 2)
          {
          g.drawImage(this.leftBallFrames[0], this.playerX - 35, this.playerY - 10, Layout.anchor);
          return;
          }
        else
          {
          if (this.leftBallTick >= 2 && this.leftBallTick < 4)
            {
            g.drawImage(this.leftBallFrames[1], this.playerX - 35, this.playerY - 10, Layout.anchor);
            return;
            }
          else
            {
            if (this.leftBallTick >= 4 && this.leftBallTick < 6)
              {
              g.drawImage(this.leftBallFrames[2], this.playerX - 35, this.playerY - 10, Layout.anchor);
              return;
              }
            else
              {
              if (this.leftBallTick >= 6 && this.leftBallTick < 8)
                {
                g.drawImage(this.leftBallFrames[3], this.playerX - 35, this.playerY - 10, Layout.anchor);
                return;
                }
              else
                {
                if (this.leftBallTick >= 8 && this.leftBallTick < 10)
                  {
                  g.drawImage(this.leftBallFrames[4], this.playerX - 35, this.playerY - 10, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.leftBallTick >= 10 && this.leftBallTick < 12)
                    {
                    g.drawImage(this.leftBallFrames[5], this.playerX - 35, this.playerY - 10, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.leftBallTick >= 12 && this.leftBallTick < 14)
                      {
                      g.drawImage(this.leftBallFrames[6], this.playerX - 35, this.playerY - 10, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.leftBallTick >= 14 && this.leftBallTick < 16)
                        {
                        g.drawImage(this.leftBallFrames[7], this.playerX - 35, this.playerY - 10, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.leftBallTick >= 16 && this.leftBallTick < 18)
                          {
                          g.drawImage(this.leftBallFrames[8], this.playerX - 35, this.playerY - 10, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // The left hit pose (2014) and landing after a drop facing left (2017) share one position.
      case 2014:
      case 2017:
        if (this.leftBallTick < 2)
          {
          g.drawImage(this.leftBallFrames[0], this.playerX - 35, this.playerY - 49, Layout.anchor);
          return;
          }
        else
          {
          if (this.leftBallTick >= 2 && this.leftBallTick < 4)
            {
            g.drawImage(this.leftBallFrames[1], this.playerX - 35, this.playerY - 49, Layout.anchor);
            return;
            }
          else
            {
            if (this.leftBallTick >= 4 && this.leftBallTick < 6)
              {
              g.drawImage(this.leftBallFrames[2], this.playerX - 35, this.playerY - 49, Layout.anchor);
              return;
              }
            else
              {
              if (this.leftBallTick >= 6 && this.leftBallTick < 8)
                {
                g.drawImage(this.leftBallFrames[3], this.playerX - 35, this.playerY - 49, Layout.anchor);
                return;
                }
              else
                {
                if (this.leftBallTick >= 8 && this.leftBallTick < 10)
                  {
                  g.drawImage(this.leftBallFrames[4], this.playerX - 35, this.playerY - 49, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.leftBallTick >= 10 && this.leftBallTick < 12)
                    {
                    g.drawImage(this.leftBallFrames[5], this.playerX - 35, this.playerY - 49, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.leftBallTick >= 12 && this.leftBallTick < 14)
                      {
                      g.drawImage(this.leftBallFrames[6], this.playerX - 35, this.playerY - 49, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.leftBallTick >= 14 && this.leftBallTick < 16)
                        {
                        g.drawImage(this.leftBallFrames[7], this.playerX - 35, this.playerY - 49, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.leftBallTick >= 16 && this.leftBallTick < 18)
                          {
                          g.drawImage(this.leftBallFrames[8], this.playerX - 35, this.playerY - 49, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Rising facing left: the loop is drawn 25 pixels left of the sprite and 53 pixels above it.
      case 2016:
        if (this.leftBallTick < 2)
          {
          g.drawImage(this.leftBallFrames[0], this.playerX - 25, this.playerY - 53, Layout.anchor);
          return;
          }
        else
          {
          if (this.leftBallTick >= 2 && this.leftBallTick < 4)
            {
            g.drawImage(this.leftBallFrames[1], this.playerX - 25, this.playerY - 53, Layout.anchor);
            return;
            }
          else
            {
            if (this.leftBallTick >= 4 && this.leftBallTick < 6)
              {
              g.drawImage(this.leftBallFrames[2], this.playerX - 25, this.playerY - 53, Layout.anchor);
              return;
              }
            else
              {
              if (this.leftBallTick >= 6 && this.leftBallTick < 8)
                {
                g.drawImage(this.leftBallFrames[3], this.playerX - 25, this.playerY - 53, Layout.anchor);
                return;
                }
              else
                {
                if (this.leftBallTick >= 8 && this.leftBallTick < 10)
                  {
                  g.drawImage(this.leftBallFrames[4], this.playerX - 25, this.playerY - 53, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.leftBallTick >= 10 && this.leftBallTick < 12)
                    {
                    g.drawImage(this.leftBallFrames[5], this.playerX - 25, this.playerY - 53, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.leftBallTick >= 12 && this.leftBallTick < 14)
                      {
                      g.drawImage(this.leftBallFrames[6], this.playerX - 25, this.playerY - 53, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.leftBallTick >= 14 && this.leftBallTick < 16)
                        {
                        g.drawImage(this.leftBallFrames[7], this.playerX - 25, this.playerY - 53, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.leftBallTick >= 16 && this.leftBallTick < 18)
                          {
                          g.drawImage(this.leftBallFrames[8], this.playerX - 25, this.playerY - 53, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Landing after a rise facing left uses the same position as idle facing left.
      case 2018:
        if (this.leftBallTick < 2)
          {
          g.drawImage(this.leftBallFrames[0], this.playerX, this.playerY - 80, Layout.anchor);
          return;
          }
        else
          {
          if (this.leftBallTick >= 2 && this.leftBallTick < 4)
            {
            g.drawImage(this.leftBallFrames[1], this.playerX, this.playerY - 80, Layout.anchor);
            return;
            }
          else
            {
            if (this.leftBallTick >= 4 && this.leftBallTick < 6)
              {
              g.drawImage(this.leftBallFrames[2], this.playerX, this.playerY - 80, Layout.anchor);
              return;
              }
            else
              {
              if (this.leftBallTick >= 6 && this.leftBallTick < 8)
                {
                g.drawImage(this.leftBallFrames[3], this.playerX, this.playerY - 80, Layout.anchor);
                return;
                }
              else
                {
                if (this.leftBallTick >= 8 && this.leftBallTick < 10)
                  {
                  g.drawImage(this.leftBallFrames[4], this.playerX, this.playerY - 80, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.leftBallTick >= 10 && this.leftBallTick < 12)
                    {
                    g.drawImage(this.leftBallFrames[5], this.playerX, this.playerY - 80, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.leftBallTick >= 12 && this.leftBallTick < 14)
                      {
                      g.drawImage(this.leftBallFrames[6], this.playerX, this.playerY - 80, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.leftBallTick >= 14 && this.leftBallTick < 16)
                        {
                        g.drawImage(this.leftBallFrames[7], this.playerX, this.playerY - 80, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.leftBallTick >= 16 && this.leftBallTick < 18)
                          {
                          g.drawImage(this.leftBallFrames[8], this.playerX, this.playerY - 80, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Any other state, including picking (2009), both turns and the enemy-only death states,
      // draws no loop.
      default:
        break;
      }
    }

  /**
   * Same nine-frame loop, drawn beside an enemy at room position x, y shifted by scrollOffset. It
   * covers only idle and walking (2000/2001, 2010/2011) and the hit poses (2004, 2014), so a dying
   * enemy has no loop.
   */
  private void drawRollingBall(Graphics g, int state, int x, int y)
    {
    // Shared by every enemy drawn in a paint, unlike leftBallTick, which only the player uses.
    this.rightBallTick++;
    if (this.rightBallTick == 18)
      this.rightBallTick = 0;
    switch (state)
      {
      case 2000:
      case 2001:
        // Same band-to-frame mapping as drawBallFrames: frame rightBallTick / 2, so a tick of 13
        // draws frame 6.
        if (this.rightBallTick < 2)
          {
          g.drawImage(this.rightBallFrames[0], x + 20 + this.scrollOffset, y - 90, Layout.anchor);
          return;
          }
        else
          {
          if (this.rightBallTick >= 2 && this.rightBallTick < 4)
            {
            g.drawImage(this.rightBallFrames[1], x + 20 + this.scrollOffset, y - 90, Layout.anchor);
            return;
            }
          else
            {
            if (this.rightBallTick >= 4 && this.rightBallTick < 6)
              {
              g.drawImage(this.rightBallFrames[2], x + 20 + this.scrollOffset, y - 90, Layout.anchor);
              return;
              }
            else
              {
              if (this.rightBallTick >= 6 && this.rightBallTick < 8)
                {
                g.drawImage(this.rightBallFrames[3], x + 20 + this.scrollOffset, y - 90, Layout.anchor);
                return;
                }
              else
                {
                if (this.rightBallTick >= 8 && this.rightBallTick < 10)
                  {
                  g.drawImage(this.rightBallFrames[4], x + 20 + this.scrollOffset, y - 90, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.rightBallTick >= 10 && this.rightBallTick < 12)
                    {
                    g.drawImage(this.rightBallFrames[5], x + 20 + this.scrollOffset, y - 90, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.rightBallTick >= 12 && this.rightBallTick < 14)
                      {
                      g.drawImage(this.rightBallFrames[6], x + 20 + this.scrollOffset, y - 90, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.rightBallTick >= 14 && this.rightBallTick < 16)
                        {
                        g.drawImage(this.rightBallFrames[7], x + 20 + this.scrollOffset, y - 90, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.rightBallTick >= 16 && this.rightBallTick < 18)
                          {
                          g.drawImage(this.rightBallFrames[8], x + 20 + this.scrollOffset, y - 90, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Hit facing right: the same offsets that drawBallFrames uses for the player in 2004.
      case 2004:
        if (this.rightBallTick < 2)
          {
          g.drawImage(this.rightBallFrames[0], x + this.scrollOffset + 20, y - 57, Layout.anchor);
          return;
          }
        else
          {
          if (this.rightBallTick >= 2 && this.rightBallTick < 4)
            {
            g.drawImage(this.rightBallFrames[1], x + this.scrollOffset + 20, y - 57, Layout.anchor);
            return;
            }
          else
            {
            if (this.rightBallTick >= 4 && this.rightBallTick < 6)
              {
              g.drawImage(this.rightBallFrames[2], x + this.scrollOffset + 20, y - 57, Layout.anchor);
              return;
              }
            else
              {
              if (this.rightBallTick >= 6 && this.rightBallTick < 8)
                {
                g.drawImage(this.rightBallFrames[3], x + this.scrollOffset + 20, y - 57, Layout.anchor);
                return;
                }
              else
                {
                if (this.rightBallTick >= 8 && this.rightBallTick < 10)
                  {
                  g.drawImage(this.rightBallFrames[4], x + this.scrollOffset + 20, y - 57, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.rightBallTick >= 10 && this.rightBallTick < 12)
                    {
                    g.drawImage(this.rightBallFrames[5], x + this.scrollOffset + 20, y - 57, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.rightBallTick >= 12 && this.rightBallTick < 14)
                      {
                      g.drawImage(this.rightBallFrames[6], x + this.scrollOffset + 20, y - 57, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.rightBallTick >= 14 && this.rightBallTick < 16)
                        {
                        g.drawImage(this.rightBallFrames[7], x + this.scrollOffset + 20, y - 57, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.rightBallTick >= 16 && this.rightBallTick < 18)
                          {
                          g.drawImage(this.rightBallFrames[8], x + this.scrollOffset + 20, y - 57, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Idle and walking left: left-facing frames at the enemy's own x, 80 pixels above it.
      case 2010:
      case 2011:
        if (this.rightBallTick < 2)
          {
          g.drawImage(this.leftBallFrames[0], x + this.scrollOffset, y - 80, Layout.anchor);
          return;
          }
        else
          {
          if (this.rightBallTick >= 2 && this.rightBallTick < 4)
            {
            g.drawImage(this.leftBallFrames[1], x + this.scrollOffset, y - 80, Layout.anchor);
            return;
            }
          else
            {
            if (this.rightBallTick >= 4 && this.rightBallTick < 6)
              {
              g.drawImage(this.leftBallFrames[2], x + this.scrollOffset, y - 80, Layout.anchor);
              return;
              }
            else
              {
              if (this.rightBallTick >= 6 && this.rightBallTick < 8)
                {
                g.drawImage(this.leftBallFrames[3], x + this.scrollOffset, y - 80, Layout.anchor);
                return;
                }
              else
                {
                if (this.rightBallTick >= 8 && this.rightBallTick < 10)
                  {
                  g.drawImage(this.leftBallFrames[4], x + this.scrollOffset, y - 80, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.rightBallTick >= 10 && this.rightBallTick < 12)
                    {
                    g.drawImage(this.leftBallFrames[5], x + this.scrollOffset, y - 80, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.rightBallTick >= 12 && this.rightBallTick < 14)
                      {
                      g.drawImage(this.leftBallFrames[6], x + this.scrollOffset, y - 80, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.rightBallTick >= 14 && this.rightBallTick < 16)
                        {
                        g.drawImage(this.leftBallFrames[7], x + this.scrollOffset, y - 80, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.rightBallTick >= 16 && this.rightBallTick < 18)
                          {
                          g.drawImage(this.leftBallFrames[8], x + this.scrollOffset, y - 80, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Hit facing left: 35 pixels left of the enemy and 49 pixels above it.
      case 2014:
        if (this.rightBallTick < 2)
          {
          g.drawImage(this.leftBallFrames[0], x + this.scrollOffset - 35, y - 49, Layout.anchor);
          return;
          }
        else
          {
          if (this.rightBallTick >= 2 && this.rightBallTick < 4)
            {
            g.drawImage(this.leftBallFrames[1], x + this.scrollOffset - 35, y - 49, Layout.anchor);
            return;
            }
          else
            {
            if (this.rightBallTick >= 4 && this.rightBallTick < 6)
              {
              g.drawImage(this.leftBallFrames[2], x + this.scrollOffset - 35, y - 49, Layout.anchor);
              return;
              }
            else
              {
              if (this.rightBallTick >= 6 && this.rightBallTick < 8)
                {
                g.drawImage(this.leftBallFrames[3], x + this.scrollOffset - 35, y - 49, Layout.anchor);
                return;
                }
              else
                {
                if (this.rightBallTick >= 8 && this.rightBallTick < 10)
                  {
                  g.drawImage(this.leftBallFrames[4], x + this.scrollOffset - 35, y - 49, Layout.anchor);
                  return;
                  }
                else
                  {
                  if (this.rightBallTick >= 10 && this.rightBallTick < 12)
                    {
                    g.drawImage(this.leftBallFrames[5], x + this.scrollOffset - 35, y - 49, Layout.anchor);
                    return;
                    }
                  else
                    {
                    if (this.rightBallTick >= 12 && this.rightBallTick < 14)
                      {
                      g.drawImage(this.leftBallFrames[6], x + this.scrollOffset - 35, y - 49, Layout.anchor);
                      return;
                      }
                    else
                      {
                      if (this.rightBallTick >= 14 && this.rightBallTick < 16)
                        {
                        g.drawImage(this.leftBallFrames[7], x + this.scrollOffset - 35, y - 49, Layout.anchor);
                        return;
                        }
                      else
                        {
                        if (this.rightBallTick >= 16 && this.rightBallTick < 18)
                          {
                          g.drawImage(this.leftBallFrames[8], x + this.scrollOffset - 35, y - 49, Layout.anchor);
                          return;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        break;
      // Enemies in states without a case draw no loop, and the counter has still advanced.
      default:
        break;
      }
    }

  /**
   * Fills the enemy frame arrays for the current room: the enemyboss images in room 608 and the
   * normal ones elsewhere. It stores into arrays that loadImages allocates, so it expects those
   * arrays to exist; if a store fails, the catch only prints a message.
   */
  private void loadEnemyImages()
    {
    try
      {
      // Called again on every room change, so entering or leaving room 608 swaps the image set in
      // place.
      if (this.stageCode == 608)
        {
        for (int i = 0; i < 4; i++)
          {
          // File names carry the frame index; for example, i = 2 loads enemyboss_right2.png.
          this.enemyRightFrames[i] = Image.createImage("/person/enemyboss_right" + i + ".png");
          this.enemyLeftFrames[i] = Image.createImage("/person/enemyboss_left" + i + ".png");
          }
        // Only two dying frames exist per side; drawPlayerSprite holds the second one for the last
        // two bands.
        for (int i = 0; i < 2; i++)
          {
          this.enemyRightDeadFrames[i] = Image.createImage("/person/enemyboss_right_dead" + i + ".png");
          this.enemyLeftDeadFrames[i] = Image.createImage("/person/enemyboss_left_dead" + i + ".png");
          }
        this.enemyRightDownImage = Image.createImage("/person/enemyboss_right_down.png");
        this.enemyLeftDownImage = Image.createImage("/person/enemyboss_left_down.png");
        return;
        }
      else
        {
        // The normal set has the same counts and poses as the 608 set, so the drawing code needs
        // no branch.
        for (int i = 0; i < 4; i++)
          {
          this.enemyRightFrames[i] = Image.createImage("/person/enemy_right" + i + ".png");
          this.enemyLeftFrames[i] = Image.createImage("/person/enemy_left" + i + ".png");
          }
        for (int i = 0; i < 2; i++)
          {
          this.enemyRightDeadFrames[i] = Image.createImage("/person/enemy_right_dead" + i + ".png");
          this.enemyLeftDeadFrames[i] = Image.createImage("/person/enemy_left_dead" + i + ".png");
          }
        this.enemyRightDownImage = Image.createImage("/person/enemy_right_down.png");
        this.enemyLeftDownImage = Image.createImage("/person/enemy_left_down.png");
        return;
        }
      }
    catch (Exception e)
      {
      // The error is printed and dropped, and the arrays keep whatever frames loaded before the
      // failure.
      System.out.println("loading enmeyImage is Error!");
      return;
      }
    }

  /**
   * Drops the enemy frames and then the arrays themselves. The null check lets it run twice, which
   * happens when level completion calls it and unloadImages then calls it again.
   */
  public final void releaseEnemyImages()
    {
    // already released
    if (this.enemyRightFrames == null)
      return;
    for (int i = 0; i < 4; i++)
      {
      this.enemyRightFrames[i] = null;
      this.enemyLeftFrames[i] = null;
      }
    for (int i = 0; i < 2; i++)
      {
      this.enemyRightDeadFrames[i] = null;
      this.enemyLeftDeadFrames[i] = null;
      }
    this.enemyRightDownImage = null;
    this.enemyLeftDownImage = null;
    // Nulling the arrays, not just their entries, is what the early return above tests.
    this.enemyRightFrames = null;
    this.enemyLeftFrames = null;
    this.enemyRightDeadFrames = null;
    this.enemyLeftDeadFrames = null;
    }

  /**
   * Allocates every sprite array, then loads images in two try blocks. A failure among the player
   * frames still lets the rest load. In the second block a failure skips everything after it,
   * including the room assets and setStageFlags.
   */
  public final void loadImages()
    {
    this.enemyRightFrames = new Image[4];
    this.enemyLeftFrames = new Image[4];
    this.enemyRightDeadFrames = new Image[2];
    this.enemyLeftDeadFrames = new Image[2];
    this.playerRightFrames = new Image[4];
    this.playerLeftFrames = new Image[4];
    this.playerRightDownFrames = new Image[4];
    this.playerLeftDownFrames = new Image[4];
    this.leftToDownFrames = new Image[2];
    this.leftToUpFrames = new Image[2];
    this.rightToDownFrames = new Image[2];
    this.rightToUpFrames = new Image[2];
    this.playerRightUpFrames = new Image[4];
    this.playerLeftUpFrames = new Image[4];
    this.manPickingFrames = new Image[3];
    this.manTurningFrames = new Image[5];
    this.playerRightUpAndDownFrames = new Image[4];
    this.playerLeftUpAndDownFrames = new Image[4];
    try
      {
      // Paths are built from the index; for example, the last turning frame is man_turning_4.png.
      for (int i = 0; i < 3; i++)
        this.manPickingFrames[i] = Image.createImage("/person/man_picking_" + i + ".png");
      for (int i = 0; i < 5; i++)
        this.manTurningFrames[i] = Image.createImage("/person/man_turning_" + i + ".png");
      // All eight four-frame player loops load in one pass, two directions per pose.
      for (int i = 0; i < 4; i++)
        {
        this.playerRightFrames[i] = Image.createImage("/person/player_right" + i + ".png");
        this.playerLeftFrames[i] = Image.createImage("/person/player_left" + i + ".png");
        this.playerRightDownFrames[i] = Image.createImage("/person/player_right_down" + i + ".png");
        this.playerLeftDownFrames[i] = Image.createImage("/person/player_left_down" + i + ".png");
        this.playerRightUpFrames[i] = Image.createImage("/person/player_right_up" + i + ".png");
        this.playerLeftUpFrames[i] = Image.createImage("/person/player_left_up" + i + ".png");
        this.playerRightUpAndDownFrames[i] = Image.createImage("/person/player_right_upanddown" + i + ".png");
        this.playerLeftUpAndDownFrames[i] = Image.createImage("/person/player_left_upanddown" + i + ".png");
        }
      // The two-frame transitions load in one pass, for both sides and both directions.
      for (int j = 0; j < 2; j++)
        {
        this.leftToDownFrames[j] = Image.createImage("/person/player_leftTodown" + j + ".png");
        this.leftToUpFrames[j] = Image.createImage("/person/player_leftToup" + j + ".png");
        this.rightToDownFrames[j] = Image.createImage("/person/player_rightTodown" + j + ".png");
        this.rightToUpFrames[j] = Image.createImage("/person/player_rightToup" + j + ".png");
        }
      }
    catch (Exception e)
      {
      System.out.println("loading player is Error!");
      }
    // Allocated outside the first try, so these arrays exist even if the player frames failed.
    this.bigBallImages = new Image[2];
    this.leftBallFrames = new Image[9];
    this.rightBallFrames = new Image[9];
    try
      {
      // Ball frame files are numbered from 1, so index 0 loads b1.png and rb1.png.
      for (int i = 0; i < 9; i++)
        {
        this.leftBallFrames[i] = Image.createImage("/leftball/b" + (i + 1) + ".png");
        this.rightBallFrames[i] = Image.createImage("/rightball/rb" + (i + 1) + ".png");
        }
      for (int i = 0; i < 2; i++)
        this.bigBallImages[i] = Image.createImage("/bigball" + (i + 1) + ".png");
      // Enemy frames depend on stageCode, so this call uses whatever room is current at that
      // moment.
      loadEnemyImages();
      this.hintImage = Image.createImage("/hint.png");
      this.keyImage = Image.createImage("/key.png");
      this.lockImage = Image.createImage("/lock.png");
      this.mapImage = Image.createImage("/map.png");
      this.fireImage = Image.createImage("/fire.png");
      this.fire1Image = Image.createImage("/fire1.png");
      this.fire2Image = Image.createImage("/fire2.png");
      this.bossImage = Image.createImage("/boss.png");
      this.playerImage = Image.createImage("/player.png");
      // Room assets load through the HUD and the room renderer. setStageFlags then sets the exit
      // and gap flags for the current room.
      this.hud.loadImages();
      this.level.loadRoomBackgrounds();
      this.level.loadSeaBackgrounds();
      this.level.loadFish();
      this.level.loadThings();
      setStageFlags();
      }
    catch (Exception e)
      {
      System.out.println("ImageInstallForGameCanvas  is error...");
      }
    }

  /**
   * Frees every image that loadImages loaded, including those of the HUD and the room renderer,
   * then asks the VM to collect. It indexes the arrays without null checks, so it expects
   * loadImages to have run since the last unload.
   */
  public final void unloadImages()
    {
    for (int i = 0; i < 3; i++)
      this.manPickingFrames[i] = null;
    for (int i = 0; i < 5; i++)
      this.manTurningFrames[i] = null;
    for (int i = 0; i < 2; i++)
      this.bigBallImages[i] = null;
    for (int i = 0; i < 9; i++)
      {
      this.leftBallFrames[i] = null;
      this.rightBallFrames[i] = null;
      }
    this.bigBallImages = null;
    this.leftBallFrames = null;
    this.rightBallFrames = null;
    // The four-frame player loops are cleared entry by entry before the arrays are dropped below.
    for (int i = 0; i < 4; i++)
      {
      this.playerRightFrames[i] = null;
      this.playerLeftFrames[i] = null;
      this.playerRightDownFrames[i] = null;
      this.playerLeftDownFrames[i] = null;
      this.playerRightUpFrames[i] = null;
      this.playerRightUpAndDownFrames[i] = null;
      this.playerLeftUpAndDownFrames[i] = null;
      }
    for (int i = 0; i < 2; i++)
      {
      this.leftToDownFrames[i] = null;
      this.leftToUpFrames[i] = null;
      this.rightToDownFrames[i] = null;
      this.rightToUpFrames[i] = null;
      }
    this.playerRightFrames = null;
    this.playerLeftFrames = null;
    this.playerRightDownFrames = null;
    this.playerLeftDownFrames = null;
    this.leftToDownFrames = null;
    this.leftToUpFrames = null;
    this.rightToDownFrames = null;
    this.rightToUpFrames = null;
    this.playerRightUpFrames = null;
    this.playerLeftUpFrames = null;
    this.playerRightUpAndDownFrames = null;
    this.playerLeftUpAndDownFrames = null;
    // The enemy arrays go through releaseEnemyImages, whose null check tolerates an earlier
    // release.
    releaseEnemyImages();
    this.hintImage = null;
    this.keyImage = null;
    this.lockImage = null;
    this.mapImage = null;
    this.fireImage = null;
    this.fire1Image = null;
    this.fire2Image = null;
    this.bossImage = null;
    this.playerImage = null;
    this.hud.releaseImages();
    this.level.releaseRoomBackgrounds();
    this.level.releaseSeaBackgrounds();
    this.level.releaseFish();
    this.level.releaseThings();
    // System.gc() is a hint to the VM to reclaim the freed images now.
    System.gc();
    }

  /**
   * Puts the level back to its starting state: room 0, the player at 20, 125 facing right, a 2, 0,
   * 0 clock, energy 29, enemies for room 0 and one of three fixed key layouts. Images are not
   * reloaded here.
   */
  public final void resetStage()
    {
    this.playerX = 20;
    this.wanderTick = 0;
    this.playerY = 125;
    this.playerState = 2000;
    this.scrollOffset = 0;
    this.gameOverTicks = 0;
    // Room 0 is the top-left map cell and is not 608, so setupEnemies below picks normal mode.
    this.stageCode = 0;
    this.restartMode = 0;
    this.actionLock = 0;
    this.loading = false;
    this.levelComplete = false;
    this.timeUp = false;
    this.transitionTimer = 0;
    this.secondTick = 0;
    this.messageId = 3000;
    // 2, 0, 0 on the nested counters; the first clock step turns it into 1, 59, 59.
    this.minutesLeft = 2;
    this.secondsTens = 0;
    this.secondsOnes = 0;
    this.energy = 29;
    this.messageTick = 0;
    this.attackTick = 0;
    this.attacking = 0;
    // Must come after the stageCode reset, because setupEnemies chooses its mode from stageCode.
    setupEnemies();
    // nextInt() % 3 lies in -2..2 and Math.abs folds it into 0..2, so every layout can be chosen;
    // for example, -2 becomes case 2.
    switch (Math.abs(this.random.nextInt() % 3))
      {
      case 0:
        // Each layout puts key A in a row-3 or row-4 room, key B in a row-3 or row-4 room, and key
        // C in a row-6 or row-7 room.
        this.keyRoomA = 401;
        this.keyRoomB = 308;
        this.keyRoomC = 605;
        return;
      case 1:
        this.keyRoomA = 302;
        this.keyRoomB = 309;
        this.keyRoomC = 705;
        return;
      case 2:
        this.keyRoomA = 402;
        this.keyRoomB = 409;
        this.keyRoomC = 706;
        break;
      }
    }

  /**
   * Draws one sprite in any state: the player (slotIdx 0) at screen x, y, or an enemy (slots 1 to
   * 3, or 4 in mode 53) at room x plus scrollOffset. frame picks the image, except that the
   * player's idle and walk read the animFrame field. A firing idle sprite also gets a muzzle
   * flash, and at fireTick 2 the shot start positions are written into the player's or that
   * enemy's fields, so painting has this side effect.
   */
  private void drawPlayerSprite(Graphics g, int state, int x, int y,
                                int frame, int firing, int fireTick, int slotIdx)
    {
    // States without a case, such as 2005 and 2015, draw nothing.
    switch (state)
      {
      case 2000:
        if (slotIdx == 0)
          {
          // animFrame 0..11 in bands of three picks one of the four bobbing frames; for example, 4
          // draws frame 1.
          if (this.animFrame < 3)
            g.drawImage(this.playerRightUpAndDownFrames[0], x, y, Layout.anchor);
          else if (this.animFrame >= 3 && this.animFrame < 6)
            g.drawImage(this.playerRightUpAndDownFrames[1], x, y, Layout.anchor);
          else if (this.animFrame >= 6 && this.animFrame < 9)
            g.drawImage(this.playerRightUpAndDownFrames[2], x, y, Layout.anchor);
          else if (this.animFrame >= 9 && this.animFrame < 12)
            g.drawImage(this.playerRightUpAndDownFrames[3], x, y, Layout.anchor);
          }
        else
          g.drawImage(this.enemyRightFrames[1], x + this.scrollOffset, y, Layout.anchor);
        // Only the idle cases 2000 and 2010 draw a flash or seed shots.
        if (firing != 0)
          {
          // The flash shows while fireTick is 1 to 4, 113 pixels right of the sprite's x and 12
          // pixels down.
          if (fireTick > 0 && fireTick < 5)
            {
            if (slotIdx == 0)
              g.drawImage(this.fire2Image, x + 113, y + 12, Layout.anchor);
            else
              g.drawImage(this.fire2Image, x + 113 + this.scrollOffset, y + 12, Layout.anchor);
            }
          // At fireTick 2 all three shots start at the same x, so the trailing shots leave from
          // that spot when their counters start later.
          if (fireTick == 2)
            {
            // the shot starts at the mouth
            switch (slotIdx)
              {
              case 0:
                this.ballX2 = x + 113;
                this.ballX1 = x + 113;
                this.attackX = x + 113;
                this.attackY = y + 15;
                this.attackDir = 0;
                return;
              // Slot 4 is the enemy drawn in mode 53; it stores into enemy1 because that mode uses
              // only that controller.
              case 1:
              case 4:
                this.enemy1.attackX = x + 113;
                this.enemy1.ballX2 = x + 113;
                this.enemy1.ballX1 = x + 113;
                this.enemy1.attackY = y + 15;
                this.enemy1.attackDir = 0;
                return;
              case 2:
                this.enemy2.attackX = x + 113;
                this.enemy2.ballX2 = x + 113;
                this.enemy2.ballX1 = x + 113;
                this.enemy2.attackY = y + 15;
                this.enemy2.attackDir = 0;
                return;
              case 3:
                this.enemy3.attackX = x + 113;
                this.enemy3.ballX2 = x + 113;
                this.enemy3.ballX1 = x + 113;
                this.enemy3.attackY = y + 15;
                this.enemy3.attackDir = 0;
                return;
              }
            return;
            }
          }
        return;
      // Walking right: the player uses animFrame in bands of three over four frames, so animFrame
      // 7 draws frame 2; enemies apply the same bands to the frame argument.
      case 2001:
        if (slotIdx == 0)
          {
          if (this.animFrame < 3)
            g.drawImage(this.playerRightFrames[0], x, y, Layout.anchor);
          else if (this.animFrame >= 3 && this.animFrame < 6)
            g.drawImage(this.playerRightFrames[1], x, y, Layout.anchor);
          else if (this.animFrame >= 6 && this.animFrame < 9)
            g.drawImage(this.playerRightFrames[2], x, y, Layout.anchor);
          else if (this.animFrame >= 9 && this.animFrame < 12)
            g.drawImage(this.playerRightFrames[3], x, y, Layout.anchor);
          return;
          }
        // Enemy walking frames shift by scrollOffset because their x is a room coordinate.
        if (frame < 3)
          g.drawImage(this.enemyRightFrames[0], x + this.scrollOffset, y, Layout.anchor);
        else if (frame >= 3 && frame < 6)
          g.drawImage(this.enemyRightFrames[1], x + this.scrollOffset, y, Layout.anchor);
        else if (frame >= 6 && frame < 9)
          g.drawImage(this.enemyRightFrames[2], x + this.scrollOffset, y, Layout.anchor);
        else if (frame >= 9 && frame < 12)
          g.drawImage(this.enemyRightFrames[3], x + this.scrollOffset, y, Layout.anchor);
        return;
      // Dropping through a floor gap facing right, drawn only for the player. Frames 0..3 play the
      // two transition images and 4..11 loop the four down frames, two values each, with x nudged
      // by 2 and 1 pixels on two of them. tick() wraps animFrame from 12 back to 4, so the
      // transition plays once.
      case 2002:
        if (slotIdx == 0 && frame < 2)
          g.drawImage(this.rightToDownFrames[0], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 2 && frame < 4)
          g.drawImage(this.rightToDownFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 4 && frame < 6)
          g.drawImage(this.playerRightDownFrames[0], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 6 && frame < 8)
          g.drawImage(this.playerRightDownFrames[1], x + 2, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 8 && frame < 10)
          g.drawImage(this.playerRightDownFrames[2], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 10 && frame < 12)
          g.drawImage(this.playerRightDownFrames[3], x + 1, y, Layout.anchor);
        return;
      // Enemy-only state: the fall pose for frames 0..2, then the two dying frames, with the
      // second held for both 6..8 and 9..11.
      case 2003:
        if (slotIdx > 0)
          {
          if (frame < 3)
            g.drawImage(this.enemyRightDownImage, x + this.scrollOffset, y, Layout.anchor);
          else if (frame >= 3 && frame < 6)
            g.drawImage(this.enemyRightDeadFrames[0], x + this.scrollOffset, y, Layout.anchor);
          else if (frame >= 6 && frame < 9)
            g.drawImage(this.enemyRightDeadFrames[1], x + this.scrollOffset, y, Layout.anchor);
          else if (frame >= 9 && frame < 12)
            g.drawImage(this.enemyRightDeadFrames[1], x + this.scrollOffset, y, Layout.anchor);
          }
        return;
      // Hit facing right: the player shows the first right-to-down image and an enemy shows its
      // hit pose.
      case 2004:
        if (slotIdx == 0)
          g.drawImage(this.rightToDownFrames[0], x, y, Layout.anchor);
        else
          g.drawImage(this.enemyRightDownImage, x + this.scrollOffset, y, Layout.anchor);
        return;
      // Rising through a ceiling gap facing right: the same bands as 2002, with x nudged by 9 and
      // 11 pixels on two frames.
      case 2006:
        if (slotIdx == 0 && frame < 2)
          g.drawImage(this.rightToUpFrames[0], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 2 && frame < 4)
          g.drawImage(this.rightToUpFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 4 && frame < 6)
          g.drawImage(this.playerRightUpFrames[0], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 6 && frame < 8)
          g.drawImage(this.playerRightUpFrames[1], x + 9, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 8 && frame < 10)
          g.drawImage(this.playerRightUpFrames[2], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 10 && frame < 12)
          g.drawImage(this.playerRightUpFrames[3], x + 11, y, Layout.anchor);
        return;
      // Landing after a drop: the right-to-down transition played backwards at three values per
      // image, over the animFrame 0..5 that tick() runs.
      case 2007:
        if (slotIdx == 0 && frame < 3)
          g.drawImage(this.rightToDownFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 3 && frame < 6)
          g.drawImage(this.rightToDownFrames[0], x, y, Layout.anchor);
        return;
      // Landing after a rise: the right-to-up transition played backwards.
      case 2008:
        if (slotIdx == 0 && frame < 3)
          g.drawImage(this.rightToUpFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 3 && frame < 6)
          g.drawImage(this.rightToUpFrames[0], x, y, Layout.anchor);
        return;
      // Key pick-up: three frames over animFrame 0..8; tick() ends the state when animFrame
      // reaches 9.
      case 2009:
        if (slotIdx == 0 && frame < 3)
          g.drawImage(this.manPickingFrames[0], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 3 && frame < 6)
          g.drawImage(this.manPickingFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 6 && frame < 9)
          g.drawImage(this.manPickingFrames[2], x, y, Layout.anchor);
        return;
      // Idle facing left: the left-facing bobbing frames, with the same bands as 2000.
      case 2010:
        if (slotIdx == 0)
          {
          if (this.animFrame < 3)
            g.drawImage(this.playerLeftUpAndDownFrames[0], x, y, Layout.anchor);
          else if (this.animFrame >= 3 && this.animFrame < 6)
            g.drawImage(this.playerLeftUpAndDownFrames[1], x, y, Layout.anchor);
          else if (this.animFrame >= 6 && this.animFrame < 9)
            g.drawImage(this.playerLeftUpAndDownFrames[2], x, y, Layout.anchor);
          else if (this.animFrame >= 9 && this.animFrame < 12)
            g.drawImage(this.playerLeftUpAndDownFrames[3], x, y, Layout.anchor);
          }
        else
          g.drawImage(this.enemyLeftFrames[1], x + this.scrollOffset, y, Layout.anchor);
        // The left flash sits 5 pixels left of the sprite and 10 pixels down.
        if (firing != 0)
          {
          if (fireTick > 0 && fireTick < 5)
            {
            if (slotIdx == 0)
              g.drawImage(this.fire1Image, x - 5, y + 10, Layout.anchor);
            else
              g.drawImage(this.fire1Image, x - 5 + this.scrollOffset, y + 10, Layout.anchor);
            }
          // Player shots start 10 pixels into the sprite, while enemy shots start at the sprite's
          // x.
          if (fireTick == 2)
            {
            switch (slotIdx)
              {
              case 0:
                this.ballX2 = x + 10;
                this.ballX1 = x + 10;
                this.attackX = x + 10;
                this.attackY = y + 15;
                this.attackDir = 1;
                return;
              case 1:
              case 4:
                this.enemy1.attackX = x;
                this.enemy1.ballX2 = x;
                this.enemy1.ballX1 = x;
                this.enemy1.attackY = y + 15;
                this.enemy1.attackDir = 1;
                return;
              case 2:
                this.enemy2.attackX = x;
                this.enemy2.ballX2 = x;
                this.enemy2.ballX1 = x;
                this.enemy2.attackY = y + 15;
                this.enemy2.attackDir = 1;
                return;
              case 3:
                this.enemy3.attackX = x;
                this.enemy3.ballX2 = x;
                this.enemy3.ballX1 = x;
                this.enemy3.attackY = y + 15;
                this.enemy3.attackDir = 1;
                return;
              }
            return;
            }
          }
        return;
      // Walking left, mirroring 2001 with the left-facing frames.
      case 2011:
        if (slotIdx == 0)
          {
          if (this.animFrame < 3)
            g.drawImage(this.playerLeftFrames[0], x, y, Layout.anchor);
          else if (this.animFrame >= 3 && this.animFrame < 6)
            g.drawImage(this.playerLeftFrames[1], x, y, Layout.anchor);
          else if (this.animFrame >= 6 && this.animFrame < 9)
            g.drawImage(this.playerLeftFrames[2], x, y, Layout.anchor);
          else if (this.animFrame >= 9 && this.animFrame < 12)
            g.drawImage(this.playerLeftFrames[3], x, y, Layout.anchor);
          return;
          }
        if (frame < 3)
          g.drawImage(this.enemyLeftFrames[0], x + this.scrollOffset, y, Layout.anchor);
        else if (frame >= 3 && frame < 6)
          g.drawImage(this.enemyLeftFrames[1], x + this.scrollOffset, y, Layout.anchor);
        else if (frame >= 6 && frame < 9)
          g.drawImage(this.enemyLeftFrames[2], x + this.scrollOffset, y, Layout.anchor);
        else if (frame >= 9 && frame < 12)
          g.drawImage(this.enemyLeftFrames[3], x + this.scrollOffset, y, Layout.anchor);
        return;
      // Dropping facing left: the same bands as 2002, without x nudges.
      case 2012:
        if (slotIdx == 0 && frame < 2)
          g.drawImage(this.leftToDownFrames[0], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 2 && frame < 4)
          g.drawImage(this.leftToDownFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 4 && frame < 6)
          g.drawImage(this.playerLeftDownFrames[0], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 6 && frame < 8)
          g.drawImage(this.playerLeftDownFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 8 && frame < 10)
          g.drawImage(this.playerLeftDownFrames[2], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 10 && frame < 12)
          g.drawImage(this.playerLeftDownFrames[3], x, y, Layout.anchor);
        return;
      // Enemy-only death facing left, mirroring 2003.
      case 2013:
        if (slotIdx > 0)
          {
          if (frame < 3)
            g.drawImage(this.enemyLeftDownImage, x + this.scrollOffset, y, Layout.anchor);
          else if (frame >= 3 && frame < 6)
            g.drawImage(this.enemyLeftDeadFrames[0], x + this.scrollOffset, y, Layout.anchor);
          else if (frame >= 6 && frame < 9)
            g.drawImage(this.enemyLeftDeadFrames[1], x + this.scrollOffset, y, Layout.anchor);
          else if (frame >= 9 && frame < 12)
            g.drawImage(this.enemyLeftDeadFrames[1], x + this.scrollOffset, y, Layout.anchor);
          }
        return;
      // Hit facing left, mirroring 2004.
      case 2014:
        if (slotIdx == 0)
          g.drawImage(this.leftToDownFrames[0], x, y, Layout.anchor);
        else
          g.drawImage(this.enemyLeftDownImage, x + this.scrollOffset, y, Layout.anchor);
        return;
      // Rising facing left: the same bands as 2006, without x nudges.
      case 2016:
        if (slotIdx == 0 && frame < 2)
          g.drawImage(this.leftToUpFrames[0], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 2 && frame < 4)
          g.drawImage(this.leftToUpFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 4 && frame < 6)
          g.drawImage(this.playerLeftUpFrames[0], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 6 && frame < 8)
          g.drawImage(this.playerLeftUpFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 8 && frame < 10)
          g.drawImage(this.playerLeftUpFrames[2], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 10 && frame < 12)
          g.drawImage(this.playerLeftUpFrames[3], x, y, Layout.anchor);
        return;
      // Landing after a drop facing left: the left-to-down transition played backwards.
      case 2017:
        if (slotIdx == 0 && frame < 3)
          g.drawImage(this.leftToDownFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 3 && frame < 6)
          g.drawImage(this.leftToDownFrames[0], x, y, Layout.anchor);
        return;
      // Landing after a rise facing left: the left-to-up transition played backwards.
      case 2018:
        if (slotIdx == 0 && frame < 3)
          g.drawImage(this.leftToUpFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 3 && frame < 6)
          g.drawImage(this.leftToUpFrames[0], x, y, Layout.anchor);
        return;
      // Turning from right to left: the five turning frames in order, two values each. tick() caps
      // animFrame at 9, so the last frame holds until the slide ends.
      case 2019:
        if (slotIdx == 0 && frame < 2)
          g.drawImage(this.manTurningFrames[0], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 2 && frame < 4)
          g.drawImage(this.manTurningFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 4 && frame < 6)
          g.drawImage(this.manTurningFrames[2], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 6 && frame < 8)
          g.drawImage(this.manTurningFrames[3], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 8 && frame < 10)
          g.drawImage(this.manTurningFrames[4], x, y, Layout.anchor);
        return;
      // Turning from left to right: the same frames in reverse order.
      case 2029:
        if (slotIdx == 0 && frame < 2)
          g.drawImage(this.manTurningFrames[4], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 2 && frame < 4)
          g.drawImage(this.manTurningFrames[3], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 4 && frame < 6)
          g.drawImage(this.manTurningFrames[2], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 6 && frame < 8)
          g.drawImage(this.manTurningFrames[1], x, y, Layout.anchor);
        else if (slotIdx == 0 && frame >= 8 && frame < 10)
          g.drawImage(this.manTurningFrames[0], x, y, Layout.anchor);
        return;
      }
    }

  /**
   * Chooses how many enemies this room has and resets them. Room 608 gets one enemy with 10 health
   * (mode 53); any other room gets one, two or three enemies with 3 health each, chosen at random.
   * Inactive controllers are not touched.
   */
  public final void setupEnemies()
    {
    if (this.stageCode == 608)
      this.enemyMode = 53;
    else
      this.enemyMode = 52;
    switch (this.enemyMode)
      {
      case 52:
        // Math.abs(nextInt() % 3) gives 0, 1 or 2, which map to one, two or three active enemies;
        // enemy1 is active in every case.
        switch (Math.abs(this.random.nextInt() % 3))
          {
          case 0:
            this.enemy1Active = true;
            this.enemy2Active = false;
            this.enemy3Active = false;
            // health is set after reset(), so this value is the one that holds.
            this.enemy1.reset();
            this.enemy1.health = 3;
            return;
          case 1:
            this.enemy1Active = true;
            this.enemy2Active = true;
            this.enemy3Active = false;
            this.enemy1.reset();
            this.enemy1.health = 3;
            this.enemy2.reset();
            this.enemy2.health = 3;
            return;
          case 2:
            this.enemy1Active = true;
            this.enemy2Active = true;
            this.enemy3Active = true;
            this.enemy1.reset();
            this.enemy1.health = 3;
            this.enemy2.reset();
            this.enemy2.health = 3;
            this.enemy3.reset();
            this.enemy3.health = 3;
            return;
          default:
            return;
          }
      // Mode 53 uses enemy1 alone.
      case 53:
        this.enemy1Active = true;
        this.enemy2Active = false;
        this.enemy3Active = false;
        this.enemy1.reset();
        this.enemy1.health = 10;
        break;
      default:
        break;
      }
    }

  /**
   * Draws one enemy and, unless time is up, its shots. The lead shot appears once attackTick
   * passes 2 and each trailing shot while its counter runs, all shifted by scrollOffset and drawn
   * at the shared attackY.
   */
  private void drawEnemy(Graphics g, NpcController enemy, int slotIdx)
    {
    drawPlayerSprite(g, enemy.state, enemy.x, enemy.y, enemy.animFrame,
        enemy.attacking, enemy.attackTick, slotIdx);
    if (enemy.attacking != 0 && !this.timeUp)
      {
      if (enemy.attackTick > 2)
        g.drawImage(this.fireImage, enemy.attackX + this.scrollOffset, enemy.attackY, Layout.anchor);
      if (enemy.ball1Tick > 0)
        g.drawImage(this.fireImage, enemy.ballX1 + this.scrollOffset, enemy.attackY, Layout.anchor);
      if (enemy.ball2Tick > 0)
        g.drawImage(this.fireImage, enemy.ballX2 + this.scrollOffset, enemy.attackY, Layout.anchor);
      }
    }

  /**
   * Draws one frame, choosing in order the pause bar, the map, the loading screen or the room. The
   * room is layered back to front: sea backgrounds, rising images, fish, tiled room background and
   * edge pieces, room contents, enemies, player shots, player, the rolling loops, foreground
   * pieces, the key and the HUD. Painting also advances frameCounter, bgOffsets and both ball
   * ticks, and seeds shot positions through drawPlayerSprite.
   */
  public final void paint(Graphics g)
    {
    if (this.frameCounter < 2000)
      this.frameCounter++;
    else
      this.frameCounter = 0;
    // Pause is tested before the map, so pausing while the map is open shows the pause bar.
    if (this.paused)
      {
      g.setColor(158, 158, 158);
      g.fillRect(5, 150, 230, 20);
      this.midlet.font.drawText(g, "PAUSE", Layout.centerX, Layout.centerY, Layout.align);
      return;
      }
    if (this.mapVisible)
      {
      // The map image goes at 15, 65, one pixel before the first cell; the images come through
      // gameRef rather than this object's own fields.
      g.drawImage(this.gameRef.game.gameCanvas.mapImage, 15, 65, Layout.anchor);
      // Cells are 18-pixel squares on a 19-pixel pitch: x = 16 + 19 × column and y = 66 + 19 ×
      // row, taken from stageCode. For example, room 305 fills at (111, 123) and room 707 at (149,
      // 199).
      g.setColor(0xCE643C);
      // highlight the current room on the map
      switch (this.stageCode)
        {
        case 0:
          g.fillRect(16, 66, 18, 18);
          break;
        case 1:
          g.fillRect(35, 66, 18, 18);
          break;
        case 2:
          g.fillRect(54, 66, 18, 18);
          break;
        case 3:
          g.fillRect(73, 66, 18, 18);
          break;
        // Row 1 starts here; there is no case for 105, so that cell is never highlighted.
        case 100:
          g.fillRect(16, 85, 18, 18);
          break;
        case 101:
          g.fillRect(35, 85, 18, 18);
          break;
        case 102:
          g.fillRect(54, 85, 18, 18);
          break;
        case 103:
          g.fillRect(73, 85, 18, 18);
          break;
        case 104:
          g.fillRect(92, 85, 18, 18);
          break;
        case 106:
          g.fillRect(130, 85, 18, 18);
          break;
        case 107:
          g.fillRect(149, 85, 18, 18);
          break;
        case 108:
          g.fillRect(168, 85, 18, 18);
          break;
        case 200:
          g.fillRect(16, 104, 18, 18);
          break;
        case 201:
          g.fillRect(35, 104, 18, 18);
          break;
        case 202:
          g.fillRect(54, 104, 18, 18);
          break;
        case 203:
          g.fillRect(73, 104, 18, 18);
          break;
        case 204:
          g.fillRect(92, 104, 18, 18);
          break;
        case 205:
          g.fillRect(111, 104, 18, 18);
          break;
        case 206:
          g.fillRect(130, 104, 18, 18);
          break;
        case 207:
          g.fillRect(149, 104, 18, 18);
          break;
        case 208:
          g.fillRect(168, 104, 18, 18);
          break;
        case 209:
          g.fillRect(187, 104, 18, 18);
          break;
        case 210:
          g.fillRect(206, 104, 18, 18);
          break;
        case 300:
          g.fillRect(16, 123, 18, 18);
          break;
        case 301:
          g.fillRect(35, 123, 18, 18);
          break;
        case 302:
          g.fillRect(54, 123, 18, 18);
          break;
        case 303:
          g.fillRect(73, 123, 18, 18);
          break;
        case 304:
          g.fillRect(92, 123, 18, 18);
          break;
        case 305:
          g.fillRect(111, 123, 18, 18);
          break;
        case 306:
          g.fillRect(130, 123, 18, 18);
          break;
        case 307:
          g.fillRect(149, 123, 18, 18);
          break;
        case 308:
          g.fillRect(168, 123, 18, 18);
          break;
        case 309:
          g.fillRect(187, 123, 18, 18);
          break;
        case 310:
          g.fillRect(206, 123, 18, 18);
          break;
        case 400:
          g.fillRect(16, 142, 18, 18);
          break;
        case 401:
          g.fillRect(35, 142, 18, 18);
          break;
        case 402:
          g.fillRect(54, 142, 18, 18);
          break;
        case 403:
          g.fillRect(73, 142, 18, 18);
          break;
        case 404:
          g.fillRect(92, 142, 18, 18);
          break;
        case 405:
          g.fillRect(111, 142, 18, 18);
          break;
        case 406:
          g.fillRect(130, 142, 18, 18);
          break;
        case 407:
          g.fillRect(149, 142, 18, 18);
          break;
        case 408:
          g.fillRect(168, 142, 18, 18);
          break;
        case 409:
          g.fillRect(187, 142, 18, 18);
          break;
        case 410:
          g.fillRect(206, 142, 18, 18);
          break;
        // Row 5 has only room 502, in column 2.
        case 502:
          g.fillRect(54, 161, 18, 18);
          break;
        case 602:
          g.fillRect(54, 180, 18, 18);
          break;
        case 603:
          g.fillRect(73, 180, 18, 18);
          break;
        case 604:
          g.fillRect(92, 180, 18, 18);
          break;
        case 605:
          g.fillRect(111, 180, 18, 18);
          break;
        case 606:
          g.fillRect(130, 180, 18, 18);
          break;
        case 607:
          g.fillRect(149, 180, 18, 18);
          break;
        case 608:
          g.fillRect(168, 180, 18, 18);
          break;
        case 702:
          g.fillRect(54, 199, 18, 18);
          break;
        case 703:
          g.fillRect(73, 199, 18, 18);
          break;
        case 704:
          g.fillRect(92, 199, 18, 18);
          break;
        case 705:
          g.fillRect(111, 199, 18, 18);
          break;
        case 706:
          g.fillRect(130, 199, 18, 18);
          break;
        case 707:
          g.fillRect(149, 199, 18, 18);
          break;
        }
      // grey out areas still locked
      if (this.gameRef.game.gameCanvas.keyRoomA != 0)
        {
        // While key A is out, rooms 106..108, 206..210, 305..310 and 405..410 are greyed out, and
        // a lock is drawn over them.
        g.setColor(102, 102, 102);
        g.fillRect(130, 85, 18, 18);
        g.fillRect(149, 85, 18, 18);
        g.fillRect(168, 85, 18, 18);
        g.fillRect(130, 104, 18, 18);
        g.fillRect(149, 104, 18, 18);
        g.fillRect(168, 104, 18, 18);
        g.fillRect(187, 104, 18, 18);
        g.fillRect(206, 104, 18, 18);
        g.fillRect(111, 123, 18, 18);
        g.fillRect(130, 123, 18, 18);
        g.fillRect(149, 123, 18, 18);
        g.fillRect(168, 123, 18, 18);
        g.fillRect(187, 123, 18, 18);
        g.fillRect(206, 123, 18, 18);
        g.fillRect(111, 142, 18, 18);
        g.fillRect(130, 142, 18, 18);
        g.fillRect(149, 142, 18, 18);
        g.fillRect(168, 142, 18, 18);
        g.fillRect(187, 142, 18, 18);
        g.fillRect(206, 142, 18, 18);
        g.drawImage(this.gameRef.game.gameCanvas.lockImage, 124, 105, Layout.anchor);
        }
      if (this.gameRef.game.gameCanvas.keyRoomB != 0)
        {
        // While key B is out, rooms 603..607 and 702..707 are greyed out, with a lock at the start
        // of row 6.
        g.setColor(102, 102, 102);
        g.fillRect(73, 180, 18, 18);
        g.fillRect(92, 180, 18, 18);
        g.fillRect(111, 180, 18, 18);
        g.fillRect(130, 180, 18, 18);
        g.fillRect(149, 180, 18, 18);
        g.fillRect(54, 199, 18, 18);
        g.fillRect(73, 199, 18, 18);
        g.fillRect(92, 199, 18, 18);
        g.fillRect(111, 199, 18, 18);
        g.fillRect(130, 199, 18, 18);
        g.fillRect(149, 199, 18, 18);
        g.drawImage(this.gameRef.game.gameCanvas.lockImage, 67, 181, Layout.anchor);
        }
      if (this.gameRef.game.gameCanvas.keyRoomC != 0)
        {
        // While key C is out, only room 608 is greyed out.
        g.setColor(102, 102, 102);
        g.fillRect(168, 180, 18, 18);
        g.drawImage(this.gameRef.game.gameCanvas.lockImage, 162, 181, Layout.anchor);
        }
      // Hints are drawn last, so they sit on top of any grey cells.
      g.drawImage(this.gameRef.game.gameCanvas.hintImage, 15, 105, Layout.anchor);
      g.drawImage(this.gameRef.game.gameCanvas.hintImage, 146, 107, Layout.anchor);
      g.drawImage(this.gameRef.game.gameCanvas.hintImage, 80, 154, Layout.anchor);
      return;
      }
    else
      {
      // The loading screen covers everything while tick() rebuilds the room.
      if (this.loading)
        {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, Layout.width, Layout.height);
        this.midlet.smallFont.drawText(g, "Loading...", Layout.centerX, Layout.centerY, Layout.align);
        return;
        }
      // White fill first, so any area the backgrounds leave uncovered is blank.
      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, Layout.width, Layout.height);
      // Three sea images are laid end to end, shifted by scrollOffset. The second starts at the
      // first one's width and the third at twice that width (<< 1), so all three are taken to
      // share one width.
      g.drawImage(this.level.seaBgs[0], 0 + this.scrollOffset, 0, Layout.anchor);
      g.drawImage(this.level.seaBgs[1], 0 + this.level.seaBgs[0].getWidth() + this.scrollOffset, 0, Layout.anchor);
      g.drawImage(this.level.seaBgs[2], 0 + (this.level.seaBgs[0].getWidth() << 1) + this.scrollOffset, 0, Layout.anchor);
      // Each rising image climbs 5, 8, 8 or 6 pixels per paint and restarts at 0 once it passes
      // 300. For example, the first goes 295, then 300 (drawn at y -10), then 305 resets it to 0
      // and it reappears at y 290.
      this.bgOffsets[0] += 5;
      this.bgOffsets[1] += 8;
      this.bgOffsets[2] += 8;
      this.bgOffsets[3] += 6;
      if (this.bgOffsets[0] > 300)
        this.bgOffsets[0] = 0;
      if (this.bgOffsets[1] > 300)
        this.bgOffsets[1] = 0;
      if (this.bgOffsets[2] > 300)
        this.bgOffsets[2] = 0;
      if (this.bgOffsets[3] > 300)
        this.bgOffsets[3] = 0;
      // Drawn at fixed screen x positions, not shifted by scrollOffset.
      g.drawImage(this.bigBallImages[0], 50, 290 - this.bgOffsets[0], Layout.anchor);
      g.drawImage(this.bigBallImages[0], 100, 290 - this.bgOffsets[1], Layout.anchor);
      g.drawImage(this.bigBallImages[1], 140, 290 - this.bgOffsets[2], Layout.anchor);
      g.drawImage(this.bigBallImages[1], 200, 290 - this.bgOffsets[3], Layout.anchor);
      // Each room shows one of eight fish layouts. A fish with base b drifts left at x = b -
      // offset + 600: offset 0 puts it 600 pixels right of its base and offset 600 puts it at its
      // base. fish9 and fish10 drift right at b + offset. Fish ignore scrollOffset.
      switch (this.stageCode)
        {
        case 0:
        case 106:
        case 208:
        case 300:
        case 405:
        case 604:
          g.drawImage(this.level.fish1, 81 - this.level.fishOffsets[0] + 600, 37, Layout.anchor);
          g.drawImage(this.level.fish2, 251 - this.level.fishOffsets[1] + 600, 74, Layout.anchor);
          g.drawImage(this.level.fish3, 515 - this.level.fishOffsets[2] + 600, 92, Layout.anchor);
          g.drawImage(this.level.fish3, 562 - this.level.fishOffsets[3] + 600, 92, Layout.anchor);
          g.drawImage(this.level.fish3, 537 - this.level.fishOffsets[4] + 600, 109, Layout.anchor);
          g.drawImage(this.level.fish4, 147 - this.level.fishOffsets[5] + 600, 177, Layout.anchor);
          g.drawImage(this.level.fish5, 225 - this.level.fishOffsets[6] + 600, 205, Layout.anchor);
          g.drawImage(this.level.fish5, 319 - this.level.fishOffsets[7] + 600, 183, Layout.anchor);
          g.drawImage(this.level.fish5, 511 - this.level.fishOffsets[8] + 600, 198, Layout.anchor);
          break;
        // Some fish in this layout share offset index 0, so they move in step.
        case 1:
        case 107:
        case 209:
        case 301:
        case 404:
        case 406:
        case 605:
          g.drawImage(this.level.fish6, 143 - this.level.fishOffsets[0] + 600, 93, Layout.anchor);
          g.drawImage(this.level.fish5, 244 - this.level.fishOffsets[1] + 600, 99, Layout.anchor);
          g.drawImage(this.level.fish6, 333 - this.level.fishOffsets[2] + 600, 140, Layout.anchor);
          g.drawImage(this.level.fish8, 217 - this.level.fishOffsets[0] + 600, 165, Layout.anchor);
          break;
        case 2:
        case 108:
        case 210:
        case 302:
        case 407:
        case 606:
          g.drawImage(this.level.fish9, 92 + this.level.fishOffsets[0], 123, Layout.anchor);
          g.drawImage(this.level.fish10, 173 + this.level.fishOffsets[1], 162, Layout.anchor);
          g.drawImage(this.level.fish11, 319 - this.level.fishOffsets[2] + 600, 98, Layout.anchor);
          g.drawImage(this.level.fish11, 406 - this.level.fishOffsets[2] + 600, 156, Layout.anchor);
          g.drawImage(this.level.fish12, 512 - this.level.fishOffsets[3] + 600, 127, Layout.anchor);
          break;
        case 3:
        case 200:
        case 303:
        case 403:
        case 408:
        case 607:
          g.drawImage(this.level.fish5, 151 - this.level.fishOffsets[0] + 600, 30, Layout.anchor);
          g.drawImage(this.level.fish6, 251 - this.level.fishOffsets[1] + 600, 69, Layout.anchor);
          g.drawImage(this.level.fish7, 341 - this.level.fishOffsets[2] + 600, 161, Layout.anchor);
          g.drawImage(this.level.fish8, 493 - this.level.fishOffsets[0] + 600, 45, Layout.anchor);
          break;
        case 100:
        case 203:
        case 304:
        case 402:
        case 409:
        case 608:
          g.drawImage(this.level.fish2, 91 - this.level.fishOffsets[0] + 600, 49, Layout.anchor);
          g.drawImage(this.level.fish2, 313 - this.level.fishOffsets[1] + 600, 105, Layout.anchor);
          g.drawImage(this.level.fish5, 520 - this.level.fishOffsets[2] + 600, 203, Layout.anchor);
          g.drawImage(this.level.fish5, 585 - this.level.fishOffsets[3] + 600, 96, Layout.anchor);
          g.drawImage(this.level.fish11, 97 - this.level.fishOffsets[4] + 600, 194, Layout.anchor);
          break;
        case 101:
        case 204:
        case 305:
        case 401:
        case 410:
        case 702:
        case 706:
          g.drawImage(this.level.fish5, 67 - this.level.fishOffsets[0] + 600, 120, Layout.anchor);
          g.drawImage(this.level.fish6, 93 - this.level.fishOffsets[1] + 600, 63, Layout.anchor);
          g.drawImage(this.level.fish7, 221 - this.level.fishOffsets[2] + 600, 151, Layout.anchor);
          g.drawImage(this.level.fish8, 261 - this.level.fishOffsets[3] + 600, 26, Layout.anchor);
          g.drawImage(this.level.fish9, 165 + this.level.fishOffsets[4], 114, Layout.anchor);
          g.drawImage(this.level.fish10, 161 + this.level.fishOffsets[5], 19, Layout.anchor);
          break;
        case 102:
        case 205:
        case 307:
        case 400:
        case 502:
        case 703:
        case 707:
          g.drawImage(this.level.fish8, 77 - this.level.fishOffsets[0] + 600, 125, Layout.anchor);
          g.drawImage(this.level.fish9, 190 + this.level.fishOffsets[1], 77, Layout.anchor);
          g.drawImage(this.level.fish10, 259 + this.level.fishOffsets[2], 23, Layout.anchor);
          g.drawImage(this.level.fish11, 397 - this.level.fishOffsets[3] + 600, 118, Layout.anchor);
          g.drawImage(this.level.fish12, 522 - this.level.fishOffsets[4] + 600, 149, Layout.anchor);
          break;
        case 103:
        case 206:
        case 308:
        case 310:
        case 602:
        case 704:
          g.drawImage(this.level.fish2, 112 - this.level.fishOffsets[3] + 600, 73, Layout.anchor);
          g.drawImage(this.level.fish8, 242 - this.level.fishOffsets[4] + 600, 175, Layout.anchor);
          g.drawImage(this.level.fish8, 361 - this.level.fishOffsets[5] + 600, 111, Layout.anchor);
          g.drawImage(this.level.fish11, 517 - this.level.fishOffsets[3] + 600, 96, Layout.anchor);
          g.drawImage(this.level.fish11, 501 - this.level.fishOffsets[4] + 600, 160, Layout.anchor);
          g.drawImage(this.level.fish11, 601 - this.level.fishOffsets[5] + 600, 142, Layout.anchor);
          break;
        case 104:
        case 207:
        case 306:
        case 309:
        case 603:
        case 705:
          g.drawImage(this.level.fish5, 348 - this.level.fishOffsets[3] + 600, 48, Layout.anchor);
          g.drawImage(this.level.fish6, 470 - this.level.fishOffsets[4] + 600, 48, Layout.anchor);
          g.drawImage(this.level.fish6, 507 - this.level.fishOffsets[4] + 600, 23, Layout.anchor);
          g.drawImage(this.level.fish6, 507 - this.level.fishOffsets[4] + 600, 60, Layout.anchor);
          g.drawImage(this.level.fish6, 552 - this.level.fishOffsets[4] + 600, 44, Layout.anchor);
          g.drawImage(this.level.fish7, 217 - this.level.fishOffsets[6] + 600, 171, Layout.anchor);
          g.drawImage(this.level.fish8, 85 - this.level.fishOffsets[5] + 600, 53, Layout.anchor);
          g.drawImage(this.level.fish8, 201 - this.level.fishOffsets[5] + 600, 86, Layout.anchor);
          break;
        }
      // Draws enough copies of the first room image to cover the 700-pixel room; with a
      // 240-pixel-wide image, 700 / 240 + 1 = 3 copies.
      for (int i = 0; i < 700 / this.level.roomBgs[0].getWidth() + 1; i++)
        g.drawImage(this.level.roomBgs[0], 0 + this.scrollOffset
            + this.level.roomBgs[0].getWidth() * i, 0, Layout.anchor);
      // The right edge piece, at room x 663, is drawn only for rooms not listed and only while the
      // right exit is open.
      if (this.stageCode != 3 && this.stageCode != 104
          && this.stageCode != 200 && this.stageCode != 203
          && this.stageCode != 108 && this.stageCode != 210
          && this.stageCode != 304 && this.stageCode != 310
          && this.stageCode != 404 && this.stageCode != 410
          && this.stageCode != 502 && this.stageCode != 603
          && this.stageCode != 608 && this.stageCode != 707
          && this.rightOpen)
        g.drawImage(this.level.roomBgs[1], 663 + this.scrollOffset, 0, Layout.anchor);
      // The left edge piece, at room x 0, is drawn only for rooms not listed and only while the
      // left exit is open.
      if (this.stageCode != 0 && this.stageCode != 100
          && this.stageCode != 106 && this.stageCode != 203
          && this.stageCode != 200 && this.stageCode != 204
          && this.stageCode != 300 && this.stageCode != 305
          && this.stageCode != 400 && this.stageCode != 405
          && this.stageCode != 502 && this.stageCode != 602
          && this.stageCode != 604 && this.stageCode != 702
          && this.leftOpen)
        g.drawImage(this.level.roomBgs[2], 0 + this.scrollOffset, 0, Layout.anchor);
      // Piece 4 is drawn behind the room contents and sprites. Piece 5 is drawn later, in front of
      // them, for the same list of rooms.
      if (this.stageCode == 2 || this.stageCode == 100
          || this.stageCode == 103 || this.stageCode == 107
          || this.stageCode == 200 || this.stageCode == 203
          || this.stageCode == 204 || this.stageCode == 210
          || this.stageCode == 304 || this.stageCode == 305
          || this.stageCode == 402 || this.stageCode == 502
          || this.stageCode == 603 || this.stageCode == 605)
        g.drawImage(this.level.roomBgs[4], 414 + this.scrollOffset, 254, Layout.anchor);
      // Room contents go between the backgrounds and the sprites.
      this.level.drawRoom(g);
      // In mode 52 each active enemy is drawn with its shots. Mode 53 draws enemy1 as slot 4, and
      // its shots are drawn even when time is up, which drawEnemy does not do.
      switch (this.enemyMode)
        {
        case 52:
          if (this.enemy1Active)
            drawEnemy(g, this.enemy1, 1);
          if (this.enemy2Active)
            drawEnemy(g, this.enemy2, 2);
          if (this.enemy3Active)
            drawEnemy(g, this.enemy3, 3);
          break;
        case 53:
          drawPlayerSprite(g, this.enemy1.state, this.enemy1.x, this.enemy1.y,
              this.enemy1.animFrame, this.enemy1.attacking, this.enemy1.attackTick, 4);
          if (this.enemy1.attacking != 0)
            {
            if (this.enemy1.attackTick > 2)
              g.drawImage(this.fireImage, this.enemy1.attackX + this.scrollOffset, this.enemy1.attackY, Layout.anchor);
            if (this.enemy1.ball1Tick > 0)
              g.drawImage(this.fireImage, this.enemy1.ballX1 + this.scrollOffset, this.enemy1.attackY, Layout.anchor);
            if (this.enemy1.ball2Tick > 0)
              g.drawImage(this.fireImage, this.enemy1.ballX2 + this.scrollOffset, this.enemy1.attackY, Layout.anchor);
            break;
            }
          break;
        }
      // The player's shots use screen x, so no scrollOffset is added.
      if (this.attacking != 0)
        {
        if (this.attackTick > 2)
          g.drawImage(this.fireImage, this.attackX, this.attackY, Layout.anchor);
        if (this.ball1Tick > 0)
          g.drawImage(this.fireImage, this.ballX1, this.attackY, Layout.anchor);
        if (this.ball2Tick > 0)
          g.drawImage(this.fireImage, this.ballX2, this.attackY, Layout.anchor);
        }
      // Drawn after the shots, so the sprite covers them where they overlap, and before the
      // rolling loops.
      drawPlayerSprite(g, this.playerState, this.playerX, this.playerY,
          this.animFrame, this.attacking, this.attackTick, 0);
      drawBallFrames(g);
      // These loops follow the activity flags rather than enemyMode; enemy1Active is set in mode
      // 53, so that enemy gets a loop too.
      if (this.enemy1Active)
        drawRollingBall(g, this.enemy1.state, this.enemy1.x, this.enemy1.y);
      if (this.enemy2Active)
        drawRollingBall(g, this.enemy2.state, this.enemy2.x, this.enemy2.y);
      if (this.enemy3Active)
        drawRollingBall(g, this.enemy3.state, this.enemy3.x, this.enemy3.y);
      // Foreground piece 5, drawn over the sprites for the same rooms as piece 4.
      if (this.stageCode == 2 || this.stageCode == 100
          || this.stageCode == 103 || this.stageCode == 107
          || this.stageCode == 200 || this.stageCode == 203
          || this.stageCode == 204 || this.stageCode == 210
          || this.stageCode == 304 || this.stageCode == 305
          || this.stageCode == 402 || this.stageCode == 502
          || this.stageCode == 603 || this.stageCode == 605)
        g.drawImage(this.level.roomBgs[5], 400 + this.scrollOffset, 244, Layout.anchor);
      // Piece 3, at room x 407 and y 0, is drawn over the sprites for the listed rooms.
      if (this.stageCode == 102 || this.stageCode == 200
          || this.stageCode == 203 || this.stageCode == 207
          || this.stageCode == 300 || this.stageCode == 303
          || this.stageCode == 304 || this.stageCode == 310
          || this.stageCode == 404 || this.stageCode == 405
          || this.stageCode == 502 || this.stageCode == 602
          || this.stageCode == 703 || this.stageCode == 705)
        g.drawImage(this.level.roomBgs[3], 407 + this.scrollOffset, 0, Layout.anchor);
      // The key sits at room x 54, y 244 while the current room's key is still out. The non-zero
      // tests stop room 0 from matching a key that has been taken.
      if ((this.stageCode == this.keyRoomA && this.keyRoomA != 0)
          || (this.stageCode == this.keyRoomB && this.keyRoomB != 0)
          || (this.stageCode == this.keyRoomC && this.keyRoomC != 0))
        g.drawImage(this.keyImage, 54 + this.scrollOffset, 244, Layout.anchor);
      // HUD and story panel come last, over everything else.
      this.hud.drawHud(g);
      this.hud.drawStoryPanel(g);
      return;
      }
    }

  /**
   * Turns key codes into state changes; the movement itself happens in tick(). No key is accepted
   * while energy is 0 or less. Only fire and left/right check paused, so map, up, down, menu and
   * pause keys work while paused.
   */
  public final void keyPressed(int keyCode)
    {
    if (this.energy > 0)
      {
      // negative codes are the soft and navigation keys
      switch (keyCode)
        {
        case KEY_NUM0: // 48
          { // toggle the map
          if (this.mapVisible)
            {
            this.mapVisible = false;
            return;
            }
          else
            {
            this.mapVisible = true;
            return;
            }
          }
        case -1:
        case KEY_NUM2: // 50
          { // move up
          // Up from idle or walking starts walking (2011 or 2001) with upHeld set; tick() then
          // moves the sprite up until the key is released.
          switch (this.playerState)
            {
            case 2010:
            case 2011:
              this.upHeld = true;
              this.playerState = 2011;
              this.animFrame = 0;
              // Facing left, the sprite's x must lie strictly inside room 405..485 (shifted by
              // scrollOffset) for up to enter the ceiling gap (2016) and lock other actions.
              if (this.hasPlatform)
                {
                if (this.playerX > 405 + this.scrollOffset
                    && this.playerX < 485 + this.scrollOffset)
                  {
                  this.playerState = 2016;
                  this.actionLock = 1;
                  return;
                  }
                }
              return;
            case 2000:
            case 2001:
              this.upHeld = true;
              this.playerState = 2001;
              this.animFrame = 0;
              if (this.hasPlatform)
                {
                // Facing right, the front edge playerX + 113 is tested against room 425..505, and
                // the sprite is then moved 70 pixels. For example, with scrollOffset 0, playerX
                // 350 gives 463, which is inside, so the player goes to x 420 in state 2006.
                if (this.playerX + 113 > 425 + this.scrollOffset
                    && this.playerX + 113 < 505 + this.scrollOffset)
                  {
                  this.playerState = 2006;
                  this.playerX += 70;
                  this.actionLock = 1;
                  return;
                  }
                }
              return;
            default:
              return;
            }
          }
        case -2:
        case KEY_NUM8: // 56
          { // move down
          switch (this.playerState)
            {
            case 2000:
            case 2001:
              this.downHeld = true;
              this.playerState = 2001;
              this.animFrame = 0;
              // Down enters the floor gap (2002) only in climbable rooms, over the same window as
              // up.
              if (this.climbable)
                {
                if (this.playerX + 113 > 425 + this.scrollOffset
                    && this.playerX + 113 < 505 + this.scrollOffset)
                  {
                  this.playerState = 2002;
                  this.playerX += 70;
                  this.actionLock = 1;
                  return;
                  }
                }
              return;
            case 2010:
            case 2011:
              this.downHeld = true;
              this.playerState = 2011;
              this.animFrame = 0;
              // Facing left, down enters the floor gap (2012) over the same x window as up facing
              // left, without a shift.
              if (this.climbable)
                {
                if (this.playerX > 405 + this.scrollOffset
                    && this.playerX < 485 + this.scrollOffset)
                  {
                  this.playerState = 2012;
                  this.actionLock = 1;
                  return;
                  }
                }
              return;
            default:
              return;
            }
          }
        case -5:
        case KEY_NUM5: // 53
          { // attack
          // Fire works only from the two idle states; walking, turning or passing a gap ignores
          // the key. hitPending arms a single hit for this volley.
          if (this.actionLock == 0 && this.attacking == 0 && !this.paused)
            {
            switch (this.playerState)
              {
              case 2000:
              case 2010:
                this.hitPending = 1;
                this.attacking = 1;
                this.attackTick = 1;
                return;
              }
            return;
            }
          return;
          }
        case -3:
        case KEY_NUM4: // 52
          { // move left, turning round first when facing right
          if (this.actionLock == 0 && !this.paused)
            {
            // Any state other than facing right (2000, 2001) or turning right (2029) switches
            // straight to walking left. That also cuts short a turn to the left that is still
            // running.
            if (this.playerState != 2001 && this.playerState != 2000 && this.playerState != 2029)
              {
              this.playerState = 2011;
              this.animFrame = 0;
              return;
              }
            else
              {
              this.playerState = 2019;
              // Records where the turn starts. If the view is more than half a screen into the
              // room (scrollOffset below -centerX), slidingRight makes the turn pan the player to
              // the right side; otherwise the turn pans the view back to the room's left end.
              this.slideStartX = this.playerX;
              this.slideDistance = this.scrollOffset;
              if (this.slideDistance < -Layout.centerX)
                this.slidingRight = true;
              this.animFrame = 0;
              return;
              }
            }
          return;
          }
        case -4:
        case KEY_NUM6: // 54
          { // move right, turning round first when facing left
          if (this.actionLock == 0 && !this.paused)
            {
            // Mirror of the left key: any state other than facing left (2010, 2011) or turning
            // left (2019) switches straight to walking right.
            if (this.playerState != 2011 && this.playerState != 2010 && this.playerState != 2019)
              {
              this.playerState = 2001;
              this.animFrame = 0;
              return;
              }
            else
              {
              this.playerState = 2029;
              this.slideStartX2 = this.playerX;
              this.slideDistance2 = this.scrollOffset;
              // slidingLeft is chosen unless the view is within about half a screen of the room's
              // right end, Layout.width - 700.
              if (this.slideDistance2 > Layout.width - 700 + Layout.centerX - 10)
                this.slidingLeft = true;
              this.animFrame = 0;
              return;
              }
            }
          return;
          }
        case -6:
        case KEY_STAR: // 42
          { // back to the menu
          // Leaving for the menu: the music follows the saved sound setting, the first menu entry
          // becomes CONTINUE GAME and screen state 1003 is shown. The level's fields are left as
          // they are.
          this.midlet.gameScreen.setMusicPlaying(this.midlet.saveStore.soundState);
          this.exitRequested = true;
          this.paused = false;
          Layout.mainItems[0] = "CONTINUE GAME";
          this.midlet.gameScreen.optionIndex = 0;
          this.midlet.gameScreen.screenState = 1003;
          this.midlet.display.setCurrent(this.midlet.gameScreen);
          return;
          }
        case -7:
        case KEY_POUND: // 35
          { // pause
          // Pause toggles both ways, and tick() then stops until it is pressed again.
          this.paused = !this.paused;
          }
        }
      }
    }

  /**
   * Ends the walking that key presses start. Up and down drop walking back to idle in the current
   * facing and clear their held flag. Left and right go to idle unless a gap pass or a turn is
   * running.
   */
  public final void keyReleased(int keyCode)
    {
    if (this.energy > 0)
      {
      switch (keyCode)
        {
        case -1:
        case KEY_NUM2: // 50
          { // release up
          // Only the walking states are changed, so releasing up during a gap pass leaves that
          // state alone.
          if (this.playerState == 2001)
            this.playerState = 2000;
          if (this.playerState == 2011)
            this.playerState = 2010;
          this.upHeld = false;
          return;
          }
        case -2:
        case KEY_NUM8: // 56
          { // release down
          if (this.playerState == 2001)
            this.playerState = 2000;
          if (this.playerState == 2011)
            this.playerState = 2010;
          this.downHeld = false;
          return;
          }
        case -3:
        case KEY_NUM4: // 52
          { // stop moving left
          // The turn (2019) is left running, so tick() finishes it even after the key is released.
          if (this.actionLock == 0 && this.playerState != 2019)
            this.playerState = 2010;
          return;
          }
        case -4:
        case KEY_NUM6: // 54
          { // stop moving right
          // The reverse turn (2029) is likewise left to finish.
          if (this.actionLock == 0 && this.playerState != 2029)
            {
            this.playerState = 2000;
            return;
            }
          return;
          }
        }
      }
    }

  /**
   * Tests the player's lead shot, fired facing right, against one live enemy's box: room x + 30 to
   * x + 142 and y to y + 33, with scrollOffset applied. For example, an enemy at x 330 with
   * scrollOffset -100 spans screen x 260..372, so a shot at 300 hits. The first overlap costs one
   * health; later overlaps in the same volley only advance the hit pose.
   */
  private void hitEnemyFromLeft(NpcController enemy)
    {
    if (enemy.health > 0
        && this.attackX > enemy.x + 30 + this.scrollOffset
        && this.attackX < enemy.x + 30 + 112 + this.scrollOffset
        && this.attackY > enemy.y && this.attackY < enemy.y + 33)
      {
      if (this.hitPending == 1)
        {
        // At 0 health the state is not changed here; only animFrame is reset.
        enemy.health--;
        if (enemy.health > 0)
          {
          switch (enemy.state)
            {
            case 2000:
            case 2001:
              enemy.state = 2004;
              break;
            case 2010:
            case 2011:
              enemy.state = 2014;
              break;
            }
          }
        enemy.animFrame = 0;
        // Clearing hitPending makes the rest of this volley harmless to every enemy.
        this.hitPending = 0;
        return;
        }
      else
        {
        // Later overlaps in the same volley advance the hit pose, which returns to walking after
        // 12 ticks of overlap.
        if (enemy.health > 0)
          {
          switch (enemy.state)
            {
            case 2004:
              enemy.animFrame++;
              if (enemy.animFrame == 12)
                {
                enemy.state = 2001;
                enemy.animFrame = 0;
                }
              break;
            case 2014:
              enemy.animFrame++;
              if (enemy.animFrame == 12)
                {
                enemy.state = 2011;
                enemy.animFrame = 0;
                return;
                }
              break;
            }
          }
        return;
        }
      }
    }

  /**
   * Same as hitEnemyFromLeft for a shot fired facing left; the box runs from the enemy's room x to
   * x + 83, shifted by scrollOffset.
   */
  private void hitEnemyFromRight(NpcController enemy)
    {
    if (enemy.health > 0
        && this.attackX < enemy.x + this.scrollOffset + 113 - 30
        && this.attackX > enemy.x + this.scrollOffset
        && this.attackY > enemy.y && this.attackY < enemy.y + 33)
      {
      if (this.hitPending == 1)
        {
        enemy.health--;
        if (enemy.health > 0)
          {
          switch (enemy.state)
            {
            case 2000:
            case 2001:
              enemy.state = 2004;
              break;
            case 2010:
            case 2011:
              enemy.state = 2014;
              break;
            }
          }
        enemy.animFrame = 0;
        this.hitPending = 0;
        return;
        }
      else
        {
        if (enemy.health > 0)
          {
          switch (enemy.state)
            {
            case 2004:
              enemy.animFrame++;
              if (enemy.animFrame == 12)
                {
                enemy.state = 2001;
                enemy.animFrame = 0;
                }
              break;
            case 2014:
              enemy.animFrame++;
              if (enemy.animFrame == 12)
                {
                enemy.state = 2011;
                enemy.animFrame = 0;
                return;
                }
              break;
            }
          }
        return;
        }
      }
    }

  /**
   * Sets the four room flags from stageCode using fixed room lists. Three rooms depend on keys:
   * room 205 opens its right exit once key A is taken, room 602 once key B is, and room 607 once
   * key C is. Rooms with no case keep their old flags, which are all false after a room change
   * because tick() clears them first.
   */
  private void setStageFlags()
    {
    switch (this.stageCode)
      {
      // Leftmost rooms: only the right exit is open.
      case 0:
      case 106:
      case 400:
      case 604:
      case 702:
        this.leftOpen = false;
        this.rightOpen = true;
        this.hasPlatform = false;
        this.climbable = false;
        return;
      case 1:
      case 101:
      case 206:
      case 208:
      case 209:
      case 301:
      case 302:
      case 306:
      case 307:
      case 308:
      case 309:
      case 401:
      case 403:
      case 406:
      case 407:
      case 408:
      case 409:
      case 606:
      case 704:
      case 706:
        this.leftOpen = true;
        this.rightOpen = true;
        this.hasPlatform = false;
        this.climbable = false;
        return;
      // Both exits are open and there is a floor gap.
      case 2:
      case 103:
      case 107:
      case 402:
      case 605:
        this.leftOpen = true;
        this.rightOpen = true;
        this.hasPlatform = false;
        this.climbable = true;
        return;
      case 3:
      case 104:
      case 108:
      case 205:
      case 410:
      case 608:
      case 707:
        // The stageCode test is needed because this case is shared by seven rooms and only 205 has
        // a key lock.
        if (this.keyRoomA == 0 && this.stageCode == 205)
          {
          this.rightOpen = true;
          this.leftOpen = true;
          this.hasPlatform = false;
          this.climbable = false;
          return;
          }
        this.leftOpen = true;
        this.rightOpen = false;
        this.hasPlatform = false;
        this.climbable = false;
        return;
      case 100:
      case 305:
        this.leftOpen = false;
        this.rightOpen = true;
        this.hasPlatform = false;
        this.climbable = true;
        return;
      case 102:
      case 207:
      case 303:
      case 703:
      case 705:
        this.leftOpen = true;
        this.rightOpen = true;
        this.hasPlatform = true;
        this.climbable = false;
        return;
      // Rooms closed on both sides, with both a ceiling gap and a floor gap.
      case 200:
      case 203:
      case 502:
        this.leftOpen = false;
        this.rightOpen = false;
        this.hasPlatform = true;
        this.climbable = true;
        return;
      case 204:
        this.leftOpen = false;
        this.rightOpen = true;
        this.hasPlatform = false;
        this.climbable = true;
        return;
      case 210:
      case 603:
      case 607:
        // Only room 607 unlocks; 210 and 603 stay closed on the right.
        if (this.keyRoomC == 0 && this.stageCode == 607)
          {
          this.leftOpen = true;
          this.rightOpen = true;
          this.hasPlatform = false;
          this.climbable = true;
          return;
          }
        this.leftOpen = true;
        this.rightOpen = false;
        this.hasPlatform = false;
        this.climbable = true;
        return;
      case 300:
      case 405:
        this.leftOpen = false;
        this.rightOpen = true;
        this.hasPlatform = true;
        this.climbable = false;
        return;
      case 304:
        this.leftOpen = true;
        this.rightOpen = false;
        this.hasPlatform = true;
        this.climbable = true;
        return;
      case 310:
      case 404:
        this.leftOpen = true;
        this.rightOpen = false;
        this.hasPlatform = true;
        this.climbable = false;
        return;
      case 602:
        // Until key B is taken, room 602 is closed on both sides and can only be reached or left
        // through its gaps.
        if (this.keyRoomB == 0 && this.stageCode == 602)
          {
          this.leftOpen = false;
          this.rightOpen = true;
          this.hasPlatform = true;
          this.climbable = false;
          return;
          }
        this.leftOpen = false;
        this.rightOpen = false;
        this.hasPlatform = true;
        this.climbable = false;
        return;
      }
    }

  /**
   * Advances the game by one step and always ends by requesting a repaint; while paused or on the
   * map it does nothing else. Otherwise it handles, in order of priority, the end of time, level
   * completion, the loading delay and normal play. Normal play covers turns, gap landings, fish
   * drift, idle messages, the clock, key pickup, shots and hits, enemy updates, then gap passage
   * or walking and room exits.
   */
  public final void tick()
    {
    // Prints scrollOffset to standard output on every tick.
    System.out.println("bgx============" + this.scrollOffset);
    if (!this.paused && !this.mapVisible)
      {
      if (this.timeUp)
        {
        // Counts 20 ticks after time runs out before acting, leaving the last frame on screen.
        this.gameOverTicks++;
        if (this.gameOverTicks == 20)
          {
          // With the clock at zero the run ends, and menu screen 1011 opens with START GAME as the
          // first entry.
          if (this.minutesLeft == 0 && this.secondsTens == 0 && this.secondsOnes == 0)
            {
            Layout.mainItems[0] = "START GAME";
            this.midlet.gameScreen.screenState = 1011;
            this.midlet.display.setCurrent(this.midlet.gameScreen);
            }
          else
            {
            // Otherwise 10 is taken off secondsTens, borrowing a minute as 50 when fewer than 10
            // remain; for example, 1, 5, x becomes 0, 55, x. timeUp and the delay are then
            // cleared.
            if (this.secondsTens < 10 && this.minutesLeft != 0)
              {
              this.minutesLeft--;
              this.secondsTens += 50;
              this.timeUp = false;
              this.gameOverTicks = 0;
              }
            else if ((this.secondsTens >= 10 && this.minutesLeft != 0)
                || (this.secondsTens >= 10 && this.secondsOnes != 0))
              {
              // With at least 10 left in secondsTens and time remaining elsewhere, 10 is taken
              // directly; for example, 0, 30, 5 becomes 0, 20, 5.
              this.secondsTens -= 10;
              this.timeUp = false;
              this.gameOverTicks = 0;
              }
            else
              {
              // With nothing left to take, the run ends as above and the option index is also
              // reset.
              Layout.mainItems[0] = "START GAME";
              this.midlet.gameScreen.option = 0;
              this.midlet.gameScreen.screenState = 1011;
              this.midlet.display.setCurrent(this.midlet.gameScreen);
              }
            // This switch runs after all three branches, so the player is placed at the checkpoint
            // even when the run has just ended.
            switch (this.restartMode)
              {
              // Checkpoint 0: room 104, with the view at its right end and the player at the right
              // side facing left. Setting loading makes the next six ticks rebuild the room.
              case 0:
                this.actionLock = 0;
                this.loading = true;
                this.stageCode = 104;
                this.playerX = Layout.width - 113;
                this.scrollOffset = Layout.width - 700;
                this.playerY = 125;
                // Uses the new stageCode; the rebuild at transitionTimer 6 calls it again.
                this.setupEnemies();
                this.energy = 20;
                this.attacking = 0;
                this.playerState = 2010;
                this.actionLock = 0;
                this.messageId = 3001;
                this.messageTick = 0;
                this.wanderTick = 0;
                break;
              // Checkpoint 1: room 106, entered at its left end facing right.
              case 1:
                this.actionLock = 0;
                this.loading = true;
                this.stageCode = 106;
                this.playerX = 20;
                this.scrollOffset = 0;
                this.actionLock = 0;
                this.playerY = 125;
                this.setupEnemies();
                this.energy = 20;
                this.attacking = 0;
                this.playerState = 2000;
                this.messageId = 3001;
                this.messageTick = 0;
                this.wanderTick = 0;
                break;
              // Checkpoint 2: room 702, entered at its left end facing right.
              case 2:
                this.actionLock = 0;
                this.loading = true;
                this.stageCode = 702;
                this.playerX = 20;
                this.scrollOffset = 0;
                this.playerY = 125;
                this.setupEnemies();
                this.energy = 20;
                this.attacking = 0;
                this.playerState = 2000;
                this.messageId = 3001;
                this.messageTick = 0;
                this.wanderTick = 0;
                break;
              }
            }
          }
        }
      else
        {
        if (this.levelComplete)
          {
          this.paused = true; // acts once: the next ticks wait, as they do once the canvas is hidden
          // Score from the time left; for example, 1, 30, 10 gives 1000 + 600 + 20 = 1620.
          this.score = this.minutesLeft * 1000 + this.secondsTens * 20 + (this.secondsOnes << 1);
          Layout.mainItems[0] = "START GAME";
          this.midlet.gameScreen.screenState = 1011;
          this.midlet.display.setCurrent(this.midlet.gameScreen);
          // Room and HUD images are released here. unloadImages then frees the sprite images and
          // repeats these releases, and releaseEnemyImages returns early the second time.
          this.level.releaseSeaBackgrounds();
          this.level.releaseRoomBackgrounds();
          this.level.releaseFish();
          this.level.releaseThings();
          this.hud.releaseImages();
          releaseEnemyImages();
          unloadImages();
          }
        else
          {
          if (this.loading)
            {
            // rebuild the room a few ticks after the loading screen appears
            this.transitionTimer++;
            // Waiting until 6 gives several Loading paints a chance to show before the slow
            // reload.
            if (this.transitionTimer == 6)
              {
              this.level.releaseSeaBackgrounds();
              this.level.releaseRoomBackgrounds();
              this.level.releaseFish();
              this.level.releaseThings();
              // Flags are cleared first because setStageFlags has no default case, so a room it
              // does not list ends with every exit and gap closed.
              this.leftOpen = false;
              this.rightOpen = false;
              this.hasPlatform = false;
              this.climbable = false;
              this.level.loadRoomBackgrounds();
              this.level.loadSeaBackgrounds();
              this.level.loadFish();
              this.level.loadThings();
              // Enemy images are reloaded for the new stageCode, switching to the 608 set and back
              // as needed.
              loadEnemyImages();
              setStageFlags();
              // setStageFlags and setupEnemies must follow the stageCode change, which was already
              // made when loading was set.
              setupEnemies();
              // Same random x bands as the constructor: 180..209, 330..349 and 500..539.
              this.enemy2.x = 180 + Math.abs(this.random.nextInt() % 30);
              this.enemy1.x = 330 + Math.abs(this.random.nextInt() % 20);
              this.enemy3.x = 500 + Math.abs(this.random.nextInt() % 40);
              this.enemy1.y = 5;
              this.enemy2.y = 250;
              this.enemy3.y = 10;
              this.transitionTimer = 0;
              // Fish restart from their start positions in each new room.
              for (int i = 0; i < this.level.fishOffsets.length; i++)
                {
                this.level.fishOffsets[i] = 0;
                }
              this.loading = false;
              }
            }
          else
            {
            switch (this.playerState)
              {
              // Turning to face left (2019) slides the player and the camera together until the
              // turn's target is reached, then goes idle facing left.
              case 2019:
                if (this.slidingRight)
                  {
                  // Camera and player both move by a twentieth of the distance from slideStartX to
                  // the spot Layout.width - 132. For example, if Layout.width is 240 the spot is
                  // 108, and a start at 20 moves them 88 / 20 = 4 pixels a tick until the player
                  // arrives.
                  this.scrollOffset += Math.abs(Layout.width - 20 - 112 - this.slideStartX) / 20;
                  if (this.playerX < Layout.width - 20 - 112)
                    this.playerX += Math.max(1, Math.abs(Layout.width - 20 - 112 - this.slideStartX) / 20);
                  else
                    {
                    this.animFrame = 0;
                    this.playerX = Layout.width - 20 - 112;
                    this.playerState = 2010;
                    this.slidingRight = false;
                    }
                  }
                else
                  {
                  // Without slidingRight, the camera and the player both move right by a twentieth
                  // of the starting scrollOffset, keeping the player's room position, until the
                  // view reaches the room's left end. For example, starting from -100 they move 5
                  // pixels a tick.
                  if (this.scrollOffset < -5)
                    this.scrollOffset += Math.max(1, Math.abs(this.slideDistance) / 20);
                  else
                    this.scrollOffset = 0;
                  if (this.playerX < this.slideStartX + Math.abs(this.slideDistance))
                    this.playerX += Math.max(1, Math.abs(this.slideDistance) / 20);
                  else
                    {
                    this.animFrame = 0;
                    this.playerX = this.slideStartX + Math.abs(this.slideDistance);
                    this.playerState = 2010;
                    this.scrollOffset = 0;
                    }
                  }
                // animFrame stops at 9, which holds the last turning frame (8..9).
                if (this.animFrame < 9)
                  this.animFrame++;
                break;
              // Turning to face right (2029) mirrors 2019: the player goes back toward x 20, or
              // the view goes to the room's right end.
              case 2029:
                if (this.slidingLeft)
                  {
                  this.scrollOffset -= Math.abs(20 - this.slideStartX2) / 20;
                  if (this.playerX > 20)
                    this.playerX -= Math.max(1, Math.abs(20 - this.slideStartX2) / 20);
                  else
                    {
                    this.playerX = 20;
                    this.animFrame = 0;
                    this.playerState = 2000;
                    this.slidingLeft = false;
                    }
                  }
                else
                  {
                  // Here the step is a twentieth of how far the view started from the right end,
                  // Layout.width - 700.
                  if (this.scrollOffset > Layout.width - 700)
                    this.scrollOffset -= Math.max(1, (this.slideDistance2 - Layout.width + 700) / 20);
                  else
                    this.scrollOffset = Layout.width - 700;
                  if (this.playerX > this.slideStartX2 - Math.abs(this.slideDistance2 - Layout.width + 700))
                    this.playerX -= Math.max(1, (this.slideDistance2 - Layout.width + 700) / 20);
                  else
                    {
                    this.playerX = this.slideStartX2 - Math.abs(this.slideDistance2 - Layout.width + 700);
                    this.scrollOffset = Layout.width - 700;
                    this.animFrame = 0;
                    this.playerState = 2000;
                    }
                  }
                if (this.animFrame < 9)
                  this.animFrame++;
                break;
              }
            // After a drop into this room, the player keeps falling through the gap movement below
            // until y passes 100, then switches to the landing pose 27 pixels lower.
            if (this.fallPhase == 1)
              {
              switch (this.playerState)
                {
                case 2002:
                  if (this.playerY > 100)
                    {
                    this.animFrame = 0;
                    this.playerState = 2007;
                    this.playerY += 27;
                    this.playerX -= 23;
                    this.fallPhase = 0;
                    }
                  break;
                case 2012:
                  if (this.playerY > 100)
                    {
                    this.animFrame = 0;
                    this.playerState = 2017;
                    this.playerY += 27;
                    this.fallPhase = 0;
                    }
                  break;
                }
              }
            // Landing takes six ticks: 20 pixels down at frame 3 and 32 more at frame 6, then idle
            // and unlocked. With the 27-pixel jump, landing adds 79 pixels below the point where
            // it began.
            if (this.fallPhase == 0)
              {
              switch (this.playerState)
                {
                case 2007:
                  this.animFrame++;
                  if (this.animFrame == 3)
                    this.playerY += 20;
                  if (this.animFrame >= 6)
                    {
                    this.playerY += 32;
                    this.playerState = 2000;
                    this.animFrame = 0;
                    this.actionLock = 0;
                    }
                  break;
                // The left landing also shifts 15 pixels left at frame 3.
                case 2017:
                  this.animFrame++;
                  if (this.animFrame == 3)
                    {
                    this.playerX -= 15;
                    this.playerY += 20;
                    }
                  if (this.animFrame >= 6)
                    {
                    this.playerY += 32;
                    this.playerState = 2010;
                    this.animFrame = 0;
                    this.actionLock = 0;
                    }
                  break;
                }
              }
            // After rising into this room at y 177, state 2006 keeps climbing until y is below 140
            // and then lands 18 pixels to the left. State 2016 tests y > 140 instead, which
            // already holds at 177, so it switches to landing on the first play tick.
            if (this.jumpPhase == 1)
              {
              switch (this.playerState)
                {
                case 2006:
                  if (this.playerY < 140)
                    {
                    this.animFrame = 0;
                    this.playerState = 2008;
                    this.playerX -= 18;
                    this.jumpPhase = 0;
                    }
                  break;
                case 2016:
                  if (this.playerY > 140)
                    {
                    this.animFrame = 0;
                    this.playerState = 2018;
                    this.jumpPhase = 0;
                    }
                  break;
                }
              }
            // Landing after a rise takes six ticks and then returns to idle unlocked; 2018 also
            // shifts 18 pixels left at frame 3.
            if (this.jumpPhase == 0)
              {
              switch (this.playerState)
                {
                case 2008:
                  this.animFrame++;
                  if (this.animFrame >= 6)
                    {
                    this.playerState = 2000;
                    this.animFrame = 0;
                    this.actionLock = 0;
                    }
                  break;
                case 2018:
                  this.animFrame++;
                  if (this.animFrame == 3)
                    this.playerX -= 18;
                  if (this.animFrame >= 6)
                    {
                    this.playerState = 2010;
                    this.animFrame = 0;
                    this.actionLock = 0;
                    }
                  break;
                }
              }

            // The fish offsets advance together until the first reaches 3000, which takes 300
            // ticks at 10 a tick, and then all restart at 0. fishOffsets needs at least ten
            // entries.
            if (this.level.fishOffsets[0] < 3000)
              {
              this.level.fishOffsets[0] += 10;
              this.level.fishOffsets[1] += 10;
              this.level.fishOffsets[2] += 10;
              this.level.fishOffsets[3] += 8;
              this.level.fishOffsets[4] += 9;
              this.level.fishOffsets[5] += 9;
              this.level.fishOffsets[6] += 2;
              this.level.fishOffsets[7] += 2;
              this.level.fishOffsets[8] += 8;
              this.level.fishOffsets[9] += 8;
              }
            else
              {
              this.level.fishOffsets[0] = 0;
              this.level.fishOffsets[1] = 0;
              this.level.fishOffsets[2] = 0;
              this.level.fishOffsets[3] = 0;
              this.level.fishOffsets[4] = 0;
              this.level.fishOffsets[5] = 0;
              this.level.fishOffsets[6] = 0;
              this.level.fishOffsets[7] = 0;
              this.level.fishOffsets[8] = 0;
              this.level.fishOffsets[9] = 0;
              }

            // The player's hit poses last a single tick and fall back to idle in the same facing.
            if (this.playerState == 2004)
              this.playerState = 2000;
            if (this.playerState == 2014)
              this.playerState = 2010;
            // Every 601 ticks a random roll posts message 3005 or 3006; roll 0 posts nothing, so a
            // message appears two times in three.
            this.wanderTick++;
            if (this.wanderTick > 600)
              {
              this.wanderTick = 0;
              switch (Math.abs(this.random.nextInt() % 3))
                {
                case 1:
                  this.messageId = 3005;
                  this.messageTick = 0;
                  break;
                case 2:
                  this.messageId = 3006;
                  this.messageTick = 0;
                  break;
                }
              }
            // countdown clock, advanced every tenth tick
            this.secondTick++;
            if (this.secondTick == 10)
              {
              // Each step takes one from secondsOnes, and borrowing refills the lower counters to
              // 59; for example, 1, 0, 0 becomes 0, 59, 59.
              if (this.secondsOnes == 0)
                {
                if (this.secondsTens == 0)
                  {
                  this.minutesLeft--;
                  this.secondsTens = 59;
                  this.secondsOnes = 59;
                  }
                else
                  {
                  this.secondsTens--;
                  this.secondsOnes = 59;
                  }
                }
              else
                this.secondsOnes--;
              // Time is up as soon as all three counters reach zero; for example, 0, 0, 1 steps to
              // 0, 0, 0 and raises timeUp.
              if (this.minutesLeft <= 0 && this.secondsTens <= 0 && this.secondsOnes <= 0)
                this.timeUp = true;
              this.secondTick = 0;
              }

            // the picking animation runs on once the key code is taken
            if (this.playerState == 2009 && ++this.animFrame == 9)
              {
              // Picking takes nine ticks (animFrame 1..9) and ends idle facing left.
              this.playerState = 2010;
              this.animFrame = 0;
              }
            // Key pickup zone: sprite x 25..65, within 40 pixels above the lowest walkable y,
            // facing left. While the key is out, picking starts; either way the key is marked
            // taken and message 3003 is posted. Only the first key room in A, B, C order that
            // matches the current room is checked.
            if (this.stageCode == this.keyRoomA)
              {
              if (this.playerX >= 25 && this.playerX <= 65
                  && this.playerY > Layout.height - this.hud.panelImage.getHeight() - 80
                  && (this.playerState == 2010 || this.playerState == 2011))
                {
                if (this.keyRoomA != 0)
                  {
                  this.animFrame = 0;
                  this.playerState = 2009;
                  }
                else
                  {
                  this.animFrame++;
                  if (this.animFrame == 9)
                    {
                    this.playerState = 2010;
                    this.animFrame = 0;
                    }
                  }
                // Zeroing the field is what ends the key's drawing, the grey map cells and the
                // gate lock in setStageFlags.
                this.keyRoomA = 0;
                this.messageId = 3003;
                this.messageTick = 0;
                }
              }
            else if (this.stageCode == this.keyRoomB)
              {
              // Key B uses the same zone and the same message as key A.
              if (this.playerX >= 25 && this.playerX <= 65
                  && this.playerY > Layout.height - this.hud.panelImage.getHeight() - 80
                  && (this.playerState == 2010 || this.playerState == 2011))
                {
                if (this.keyRoomB != 0)
                  {
                  this.animFrame = 0;
                  this.playerState = 2009;
                  }
                else
                  {
                  this.animFrame++;
                  if (this.animFrame == 9)
                    {
                    this.playerState = 2010;
                    this.animFrame = 0;
                    }
                  }
                this.keyRoomB = 0;
                this.messageId = 3003;
                this.messageTick = 0;
                }
              }
            else if (this.stageCode == this.keyRoomC
                && this.playerX >= 25 && this.playerX <= 65
                && this.playerY > Layout.height - this.hud.panelImage.getHeight() - 80
                && (this.playerState == 2010 || this.playerState == 2011))
              {
              // Key C uses the same zone but posts message 3007.
              if (this.keyRoomC != 0)
                {
                this.animFrame = 0;
                this.playerState = 2009;
                }
              else
                {
                this.animFrame++;
                if (this.animFrame == 9)
                  {
                  this.playerState = 2010;
                  this.animFrame = 0;
                  }
                }
              this.keyRoomC = 0;
              this.messageId = 3007;
              this.messageTick = 0;
              }
            // Shots update in reverse order of firing, ball2 then ball1 then the lead, so a
            // counter started this tick by the step after it only begins moving next tick. From
            // the fire key, the lead shot lives until attackTick reaches 10. ball1 starts when
            // attackTick reaches 4, ball2 when ball1Tick reaches 3, and attacking clears when
            // ball2Tick reaches 10, 14 ticks after firing.
            if (this.attacking != 0)
              {
              if (this.ball2Tick > 0)
                {
                this.ball2Tick++;
                if (this.attackDir == 0)
                  this.ballX2 += 10;
                else
                  this.ballX2 -= 10;
                // The last shot ending clears attacking, which allows the next fire.
                if (this.ball2Tick == 10)
                  {
                  this.ball2Tick = 0;
                  this.attacking = 0;
                  this.ballX2 = 0;
                  }
                }
              if (this.ball1Tick > 0)
                {
                this.ball1Tick++;
                // The second trailing shot follows the first by two ticks.
                if (this.ball1Tick == 3)
                  this.ball2Tick++;
                if (this.attackDir == 0)
                  this.ballX1 += 10;
                else
                  this.ballX1 -= 10;
                if (this.ball1Tick == 10)
                  {
                  this.ball1Tick = 0;
                  this.ballX1 = 0;
                  }
                }
              // Only the lead shot is tested against enemies, once per tick while it flies.
              if (this.attackTick > 0)
                {
                this.attackTick++;
                // The first trailing shot starts three ticks after firing.
                if (this.attackTick == 4)
                  this.ball1Tick++;
                if (this.attackDir == 0)
                  this.attackX += 10;
                else
                  this.attackX -= 10;
                // Both modes run the same hit tests. Facing right uses the left-side box test and
                // idle facing left the right-side one; walking left (2011) runs no test.
                switch (this.enemyMode)
                  {
                  case 52:
                  case 53:
                    if (this.attacking != 0)
                      {
                      switch (this.playerState)
                        {
                        case 2000:
                        case 2001:
                          if (this.enemy1Active)
                            this.hitEnemyFromLeft(this.enemy1);
                          if (this.enemy2Active)
                            this.hitEnemyFromLeft(this.enemy2);
                          if (this.enemy3Active)
                            this.hitEnemyFromLeft(this.enemy3);
                          break;
                        case 2010:
                          if (this.enemy1Active)
                            this.hitEnemyFromRight(this.enemy1);
                          if (this.enemy2Active)
                            this.hitEnemyFromRight(this.enemy2);
                          if (this.enemy3Active)
                            this.hitEnemyFromRight(this.enemy3);
                          break;
                        }
                      }
                    break;
                  }
                // At 10 the lead shot is gone, and its x is set to 0.
                if (this.attackTick == 10)
                  {
                  this.attackTick = 0;
                  this.attackX = 0;
                  }
                }
              }

            // An enemy updates only when its screen x (room x plus scrollOffset) is at most 150
            // pixels right of the player's x. For example, with playerX 20 and scrollOffset 0, an
            // enemy at 170 moves and one at 180 waits.
            switch (this.enemyMode)
              {
              case 52:
              case 53:
                if (this.enemy2Active && this.playerX + 150 >= this.enemy2.x + this.scrollOffset)
                  this.enemy2.update();
                if (this.enemy1Active && this.playerX + 150 >= this.enemy1.x + this.scrollOffset)
                  this.enemy1.update();
                if (this.enemy3Active && this.playerX + 150 >= this.enemy3.x + this.scrollOffset)
                  this.enemy3.update();
                break;
              }

            // Gap passage takes over all movement until actionLock is cleared by landing.
            if (this.actionLock != 0)
              {
              // passing through a gap into the room below or above
              switch (this.playerState)
                {
                // Dropping: animFrame loops over 4..11 so the two transition frames play only
                // once, and y grows by 5 a tick. At 290 the room below (stageCode + 100) loads
                // with the player at the top, and fallPhase finishes the descent there.
                case 2002:
                  this.animFrame++;
                  if (this.animFrame == 12)
                    this.animFrame = 4;
                  this.playerY += 5;
                  if (this.playerY >= 290)
                    {
                    this.stageCode += 100;
                    this.playerY = 0;
                    this.loading = true;
                    this.transitionTimer = 0;
                    this.fallPhase = 1;
                    }
                  break;
                // Rising: y falls by 5 a tick. At -100 the room above (stageCode - 100) loads with
                // the player at y 177, and jumpPhase finishes the rise there.
                case 2006:
                  this.animFrame++;
                  if (this.animFrame == 12)
                    this.animFrame = 4;
                  this.playerY -= 5;
                  if (this.playerY <= -100)
                    {
                    this.stageCode -= 100;
                    this.playerY = 177;
                    this.loading = true;
                    this.transitionTimer = 0;
                    this.jumpPhase = 1;
                    }
                  break;
                // Dropping facing left works like 2002.
                case 2012:
                  this.animFrame++;
                  if (this.animFrame == 12)
                    this.animFrame = 4;
                  this.playerY += 5;
                  if (this.playerY >= 290)
                    {
                    this.stageCode += 100;
                    this.playerY = 0;
                    this.loading = true;
                    this.transitionTimer = 0;
                    this.fallPhase = 1;
                    }
                  break;
                // Rising facing left works like 2006.
                case 2016:
                  this.animFrame++;
                  if (this.animFrame == 12)
                    this.animFrame = 4;
                  this.playerY -= 5;
                  if (this.playerY <= -100)
                    {
                    this.stageCode -= 100;
                    this.playerY = 177;
                    this.loading = true;
                    this.transitionTimer = 0;
                    this.jumpPhase = 1;
                    }
                  break;
                }
              }
            else
              {
              switch (this.playerState)
                {
                // Idle bob: y moves one pixel a tick within the 12-pixel range kept by bobOffset,
                // and animFrame loops over 0..11.
                case 2000:
                case 2010:
                  if (!this.bobDown)
                    {
                    this.playerY--;
                    this.bobOffset--;
                    if (this.bobOffset == 0)
                      this.bobDown = true;
                    }
                  else
                    {
                    this.playerY++;
                    this.bobOffset++;
                    if (this.bobOffset == 12)
                      this.bobDown = false;
                    }
                  this.animFrame++;
                  if (this.animFrame == 12)
                    this.animFrame = 0;
                  break;
                // Walking right: vertical moves first, then horizontal moves or scrolling.
                case 2001:
                  this.animFrame++;
                  if (this.animFrame == 12)
                    this.animFrame = 0;
                  // Ceiling limits: y 0 normally; y 72 beside an open right exit, which keeps the
                  // player in the exit corridor; y 50 under the ceiling-gap area (room 407..519)
                  // in rooms that have one.
                  if (this.upHeld)
                    {
                    if (this.hasPlatform)
                      {
                      if (this.rightOpen)
                        {
                        if (this.playerX + 110 > Layout.width - 20)
                          {
                          if (this.playerY > 72)
                            this.playerY -= 5;
                          else
                            this.playerY = 72;
                          }
                        else if (this.playerX + 112 < 407 + this.scrollOffset
                            || (this.playerX > 519 + this.scrollOffset
                                && this.playerX + 112 < Layout.width - 20))
                          {
                          if (this.playerY > 0)
                            this.playerY -= 5;
                          else
                            this.playerY = 0;
                          }
                        else if (this.playerY > 50)
                          this.playerY -= 5;
                        else
                          this.playerY = 50;
                        }
                      else if (this.playerX + 112 < 407 + this.scrollOffset
                          || this.playerX > 519 + this.scrollOffset)
                        {
                        if (this.playerY > 0)
                          this.playerY -= 5;
                        else
                          this.playerY = 0;
                        }
                      else if (this.playerY > 50)
                        this.playerY -= 5;
                      else
                        this.playerY = 50;
                      }
                    else if (this.rightOpen)
                      {
                      if (this.playerX + 130 > Layout.width)
                        {
                        if (this.playerY > 72)
                          this.playerY -= 5;
                        else
                          this.playerY = 72;
                        }
                      else if (this.playerY > 0)
                        this.playerY -= 5;
                      else
                        this.playerY = 0;
                      }
                    else if (this.playerY > 0)
                      this.playerY -= 5;
                    else
                      this.playerY = 0;
                    }
                  // The floor is at Layout.height minus the HUD panel height minus 40. Beside an
                  // open right exit the floor is y 150, so y + 36 stays at most 186. Over the
                  // floor gap (room 427..507) in a climbable room there is no floor limit.
                  if (this.downHeld)
                    {
                    if (this.climbable)
                      {
                      if (this.rightOpen)
                        {
                        if (this.playerX + 110 > Layout.width - 20)
                          {
                          if (this.playerY + 36 < 186)
                            this.playerY += 5;
                          else
                            this.playerY = 150;
                          }
                        else if (this.playerX + 112 <= 427 + this.scrollOffset
                            || this.playerX + 113 >= 507 + this.scrollOffset)
                          {
                          if (this.playerY < Layout.height - this.hud.panelImage.getHeight() - 40)
                            this.playerY += 5;
                          else
                            this.playerY = Layout.height - this.hud.panelImage.getHeight() - 40;
                          }
                        else
                          this.playerY += 5;
                        }
                      else if (this.playerX + 112 <= 427 + this.scrollOffset
                          || this.playerX + 113 >= 507 + this.scrollOffset)
                        {
                        if (this.playerY < Layout.height - this.hud.panelImage.getHeight() - 40)
                          this.playerY += 5;
                        else
                          this.playerY = Layout.height - this.hud.panelImage.getHeight() - 40;
                        }
                      else
                        this.playerY += 5;
                      }
                    else if (this.rightOpen)
                      {
                      if (this.playerX + 112 > Layout.width - 20)
                        {
                        if (this.playerY + 36 < 186)
                          this.playerY += 5;
                        else
                          this.playerY = 150;
                        }
                      else if (this.playerY < Layout.height - this.hud.panelImage.getHeight() - 40)
                        this.playerY += 5;
                      else
                        this.playerY = Layout.height - this.hud.panelImage.getHeight() - 40;
                      }
                    else if (this.playerY < Layout.height - this.hud.panelImage.getHeight() - 40)
                      this.playerY += 5;
                    else
                      this.playerY = Layout.height - this.hud.panelImage.getHeight() - 40;
                    }
                  // The player walks while x + 140 is left of the screen centre or while the view
                  // is at the room's right end; otherwise the room scrolls 5 pixels left under a
                  // still player.
                  if (this.playerX + 140 < Layout.centerX || this.scrollOffset <= Layout.width - 700)
                    {
                    // the room cannot scroll further, so the player moves
                    if (!this.hasPlatform)
                      {
                      // With no right exit, the player stops at Layout.width - 112. With an open
                      // exit, past Layout.width - 132 the player advances only inside the corridor
                      // 72 < y and y + 36 < 185, and edgeExit 1 arms the room change.
                      if (!this.rightOpen)
                        {
                        if (this.playerX < Layout.width - 112)
                          this.playerX += 5;
                        else
                          this.playerX = Layout.width - 112;
                        }
                      else if (this.playerX >= Layout.width - 132)
                        {
                        if (this.playerY > 72 && this.playerY + 36 < 185)
                          {
                          this.playerX += 5;
                          this.edgeExit = 1;
                          }
                        }
                      else if (this.playerX < Layout.width - 132)
                        this.playerX += 5;
                      }
                    else if (this.playerY >= 30 || this.playerX + 113 <= 405 + this.scrollOffset
                        || this.playerX + 112 >= 517 + this.scrollOffset)
                      {
                      // With a ceiling gap, the player cannot move right while above y 30 inside
                      // room 405..517.
                      if (!this.rightOpen)
                        {
                        if (this.playerX + 112 < Layout.width)
                          this.playerX += 5;
                        else
                          this.playerX = Layout.width - 113;
                        }
                      else if (this.playerX >= Layout.width - 132)
                        {
                        if (this.playerY > 72 && this.playerY + 36 < 185)
                          {
                          this.playerX += 5;
                          this.edgeExit = 1;
                          }
                        }
                      else if (this.playerX < Layout.width - 132)
                        this.playerX += 5;
                      else
                        this.playerX = Layout.width - 132;
                      }
                    }
                  else
                    {
                    // With a ceiling gap, scrolling likewise stops while the player is above y 30
                    // inside the gap area.
                    if (this.hasPlatform)
                      {
                      if (this.playerY >= 30 || this.playerX + 113 <= 405 + this.scrollOffset
                          || this.playerX + 113 >= 518 + this.scrollOffset)
                        {
                        if (this.scrollOffset > Layout.width - 700)
                          this.scrollOffset -= 5;
                        else
                          this.scrollOffset = Layout.width - 700;
                        }
                      }
                    else if (this.scrollOffset > Layout.width - 700)
                      this.scrollOffset -= 5;
                    else
                      this.scrollOffset = Layout.width - 700;
                    }
                  break;
                // Walking left: vertical moves first, then horizontal moves or scrolling.
                case 2011:
                  this.animFrame++;
                  if (this.animFrame == 12)
                    this.animFrame = 0;
                  // The ceiling is y 73 at the left exit (x below 20) and y 0 elsewhere. Under the
                  // ceiling gap there is no ceiling limit, so y can go below 0.
                  if (this.upHeld)
                    {
                    if (this.hasPlatform)
                      {
                      if (this.leftOpen)
                        {
                        if (this.playerX >= 20)
                          {
                          if (this.playerX <= 405 + this.scrollOffset
                              || this.playerX >= 517 + this.scrollOffset)
                            {
                            if (this.playerY > 0)
                              this.playerY -= 5;
                            else
                              this.playerY = 0;
                            }
                          else
                            this.playerY -= 5;
                          }
                        else if (this.playerY > 73)
                          this.playerY -= 5;
                        else
                          this.playerY = 73;
                        }
                      else if (this.playerX <= 405 + this.scrollOffset
                          || this.playerX >= 517 + this.scrollOffset)
                        {
                        if (this.playerY > 0)
                          this.playerY -= 5;
                        else
                          this.playerY = 0;
                        }
                      else
                        this.playerY -= 5;
                      }
                    else if (this.leftOpen)
                      {
                      if (this.playerX >= 20)
                        {
                        if (this.playerY > 0)
                          this.playerY -= 5;
                        else
                          this.playerY = 0;
                        }
                      else if (this.playerY > 73)
                        this.playerY -= 5;
                      else
                        this.playerY = 73;
                      }
                    else if (this.playerY > 0)
                      this.playerY -= 5;
                    else
                      this.playerY = 0;
                    }
                  // The floor is y 149 at the left exit (y + 36 at most 185) and the panel-based
                  // floor elsewhere. Over the floor gap in climbable rooms there is no floor
                  // limit.
                  if (this.downHeld)
                    {
                    if (this.climbable)
                      {
                      if (this.leftOpen)
                        {
                        if (this.playerX >= 20)
                          {
                          if (this.playerX <= 405 + this.scrollOffset
                              || this.playerX >= 518 + this.scrollOffset)
                            {
                            if (this.playerY < Layout.height - this.hud.panelImage.getHeight() - 40)
                              this.playerY += 5;
                            else
                              this.playerY = Layout.height - this.hud.panelImage.getHeight() - 40;
                            }
                          else
                            this.playerY += 5;
                          }
                        else if (this.playerY + 36 < 185)
                          this.playerY += 5;
                        else
                          this.playerY = 149;
                        }
                      else if (this.playerX <= 405 + this.scrollOffset
                          || this.playerX >= 518 + this.scrollOffset)
                        {
                        if (this.playerY < Layout.height - this.hud.panelImage.getHeight() - 40)
                          this.playerY += 5;
                        else
                          this.playerY = Layout.height - this.hud.panelImage.getHeight() - 40;
                        }
                      else
                        this.playerY += 5;
                      }
                    else if (this.leftOpen)
                      {
                      if (this.playerX > 20)
                        {
                        if (this.playerY < Layout.height - this.hud.panelImage.getHeight() - 40)
                          this.playerY += 5;
                        else
                          this.playerY = Layout.height - this.hud.panelImage.getHeight() - 40;
                        }
                      else if (this.playerY + 36 < 185)
                        this.playerY += 5;
                      else
                        this.playerY = 149;
                      }
                    else if (this.playerY < Layout.height - this.hud.panelImage.getHeight() - 40)
                      this.playerY += 5;
                    else
                      this.playerY = Layout.height - this.hud.panelImage.getHeight() - 40;
                    }
                  // The player walks when the view is at the room's left end or when the player is
                  // at the right side (x at least Layout.width - 132, as after a right-side
                  // entry); otherwise the room scrolls 5 pixels right.
                  if (this.scrollOffset >= 0 || this.playerX >= Layout.width - 20 - 112)
                    {
                    // the room cannot scroll further, so the player moves
                    if (this.scrollOffset > -5)
                      this.scrollOffset = 0;
                    // With no exit, the player stops at 0. With an open exit, at x 20 or less
                    // further movement needs the corridor, and past -93 edgeExit 2 arms the change
                    // to the room on the left.
                    if (!this.hasPlatform)
                      {
                      if (!this.leftOpen)
                        {
                        if (this.playerX > 0)
                          this.playerX -= 5;
                        else
                          this.playerX = 0;
                        }
                      else if (this.playerX > 20)
                        this.playerX -= 5;
                      else if (this.playerY > 72 && this.playerY + 36 < 185)
                        {
                        this.playerX -= 5;
                        if (this.playerX < -93)
                          this.edgeExit = 2;
                        }
                      }
                    else if (!this.leftOpen)
                      {
                      // With a ceiling gap and no left exit, screen x 294..520 can only be crossed
                      // below y 60.
                      if (this.playerX < 294)
                        {
                        if (this.playerX > 0)
                          this.playerX -= 5;
                        else
                          this.playerX = 0;
                        }
                      else if (this.playerX > 520)
                        this.playerX -= 5;
                      else if (this.playerY > 60)
                        this.playerX -= 5;
                      }
                    else if (this.playerX > 20)
                      {
                      // With a ceiling gap and an open left exit, the same 294..520 rule applies
                      // until x reaches 20.
                      if (this.playerX < 294)
                        this.playerX -= 5;
                      else if (this.playerX > 520)
                        this.playerX -= 5;
                      else if (this.playerY > 60)
                        this.playerX -= 5;
                      }
                    else if (this.playerY > 72 && this.playerY + 36 < 185)
                      {
                      this.playerX -= 5;
                      if (this.playerX < -93)
                        this.edgeExit = 2;
                      }
                    }
                  else
                    {
                    // Scrolling stops only while the player is high (y below 40) inside the
                    // ceiling-gap area.
                    if (!this.hasPlatform || this.playerY >= 40
                        || this.playerX <= 405 + this.scrollOffset
                        || this.playerX >= 518 + this.scrollOffset)
                      {
                      if (this.scrollOffset < -5)
                        this.scrollOffset += 5;
                      else
                        this.scrollOffset = 0;
                      }
                    }
                  break;
                }
              // edgeExit stays set after use. The change happens when the sprite's x passes the
              // screen's right edge or goes below 0.
              switch (this.edgeExit)
                {
                case 1:
                  if (this.playerX > Layout.width && this.rightOpen)
                    {
                    // Moving right adds 1 to stageCode, the next column. Entering a gate room
                    // (205, 602, 607) whose key is still out posts 3004; entering key room A or B
                    // with its key out posts 3002; entering key room C posts 3009.
                    this.stageCode++;
                    if ((this.stageCode == 205 && this.keyRoomA != 0)
                        || (this.stageCode == 602 && this.keyRoomB != 0)
                        || (this.stageCode == 607 && this.keyRoomC != 0))
                      {
                      this.messageId = 3004;
                      this.messageTick = 0;
                      this.wanderTick = 0;
                      }
                    else if ((this.stageCode == this.keyRoomA && this.keyRoomA != 0)
                        || (this.stageCode == this.keyRoomB && this.keyRoomB != 0))
                      {
                      this.messageId = 3002;
                      this.messageTick = 0;
                      this.wanderTick = 0;
                      }
                    else if (this.stageCode == this.keyRoomC && this.keyRoomC != 0)
                      {
                      this.messageId = 3009;
                      this.messageTick = 0;
                      this.wanderTick = 0;
                      }
                    // The new room is entered at its left end.
                    this.playerX = 20;
                    this.scrollOffset = 0;
                    this.loading = true;
                    this.transitionTimer = 0;
                    // Crossing into room 206 or 603 moves the checkpoint to 1 or 2.
                    if (this.stageCode == 206)
                      {
                      this.restartMode = 1;
                      break;
                      }
                    else if (this.stageCode == 603)
                      {
                      this.restartMode = 2;
                      break;
                      }
                    }
                  break;
                case 2:
                  if (this.playerX < 0 && this.leftOpen)
                    {
                    // Moving left subtracts 1 from stageCode and posts the same messages as moving
                    // right.
                    this.stageCode--;
                    if ((this.stageCode == 205 && this.keyRoomA != 0)
                        || (this.stageCode == 602 && this.keyRoomB != 0)
                        || (this.stageCode == 607 && this.keyRoomC != 0))
                      {
                      this.messageId = 3004;
                      this.messageTick = 0;
                      this.wanderTick = 0;
                      }
                    else if ((this.stageCode == this.keyRoomA && this.keyRoomA != 0)
                        || (this.stageCode == this.keyRoomB && this.keyRoomB != 0))
                      {
                      this.messageId = 3002;
                      this.messageTick = 0;
                      this.wanderTick = 0;
                      }
                    else if (this.stageCode == this.keyRoomC && this.keyRoomC != 0)
                      {
                      this.messageId = 3009;
                      this.messageTick = 0;
                      this.wanderTick = 0;
                      }
                    // Entered from the right: the view is at the room's right end and the player
                    // at x Layout.width - 132.
                    this.playerX = Layout.width - 112 - 20;
                    this.scrollOffset = Layout.width - 700;
                    this.loading = true;
                    this.transitionTimer = 0;
                    // Going back left into room 205 or 602 resets the checkpoint to 0.
                    if (this.stageCode == 205)
                      {
                      this.restartMode = 0;
                      break;
                      }
                    else if (this.stageCode == 602)
                      this.restartMode = 0;
                    }
                  break;
                }
              }
            }
          }
        }
      }
    // Repaint is requested on every tick, including while paused or on the map, so the pause bar
    // and the map are drawn.
    this.repaint();
    }
  }
