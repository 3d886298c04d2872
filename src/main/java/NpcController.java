/**
 * Drives one computer-controlled opponent through update(), reading and changing fields of
 * midlet.gameCanvas such as the player's position, state and energy. Each call handles dying, then
 * moves the opponent vertically toward the player, picks state 2001 or 2011 by which side of the
 * player it is on, and queues a shot when the player is close. A ten-call delay separates that
 * decision from the shot itself. A shot runs three chained counters that move 10 px per call, and
 * the first of them is tested against the player. reset() must run before play, because the
 * constructor leaves health at 0.
 */
public final class NpcController {
	private GMIDlet midlet;
	/**
	 * 1 from firing until the shot ends or first hits, so a shot costs the player at most one
	 * energy point.
	 */
	private int hitPending;
	private boolean shootLeft;
    private boolean shootRight;
	/**
	 * While true, transitionTimer counts 10 calls before a queued shot can fire; reset() sets it,
	 * so a fresh round also starts with this delay.
	 */
	private boolean transitioning;
    private int transitionTimer;

    public int state;
	public int x;
	public int y;
	public int attacking;
	public int health;
	public int animFrame;
	public int attackX;
	public int ballX1;
	public int attackTick;
	public int ball1Tick;
	public int ball2Tick;
	public int ballX2;
	public int attackY;
	public int attackDir;
	
	public NpcController(GMIDlet midlet) {
		// health stays 0 here, so an update() before reset() enters the dying branch.
		this.state = 2000;
		this.midlet = midlet;
	}

	public final void reset() {
		this.attacking = 0;
		this.health = 1;
		this.animFrame = 0;
		this.attackTick = 0;
		this.ball1Tick = 0;
		this.ball2Tick = 0;
		this.state = 2000;
		this.transitioning = true;
		this.shootLeft = false;
		this.shootRight = false;
	}
	
	public final void update() {
		System.out.println("animFrame==" + this.animFrame);
		// Dying: the first call maps the live states to 2003 or 2013 and does nothing else; later
		// calls in those states run the sinking animation.
		if (this.health <= 0) {
			switch (this.state) {
				case 2000:
				case 2001: {
					this.state = 2003;
					break;
				}
				case 2010:
				case 2011: {
					this.state = 2013;
					break;
				}
				case 2003: {
					// Sinks 4 px per call until 80 px above the panel top. The x shift happens
					// only on the call where animFrame is 3, so it is skipped if the counter was
					// already past 3 when dying began. After frame 12 on stage 608 the level is
					// flagged complete.
					if (this.y < Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 80) {
						this.y += 4;
					}
					if (this.animFrame == 3) {
						this.x += 50;
					}
					this.animFrame++;
					if (this.animFrame > 12 && midlet.gameCanvas.stageCode == 608) {
						midlet.gameCanvas.levelComplete = true;
					}
					break;
				}
				case 2013: {
					if (this.y < Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 80) {
						this.y += 4;
					}
					// Same steps as 2003, but x shifts by only 10 px.
					if (this.animFrame == 3) {
						this.x += 10;
					}
					this.animFrame++;
					if (this.animFrame > 12 && midlet.gameCanvas.stageCode == 608) {
						midlet.gameCanvas.levelComplete = true;
					}
					break;
				}
			}
		}
		if (this.health > 0) {
			// Moves down 5 px while above the player, stopping 40 px above the panel, and up 5 px
			// while more than 20 px below; between playerY and playerY + 20 it holds still.
			if (this.y < midlet.gameCanvas.playerY) {
				if (this.y < Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 40) {
					this.y += 5;
				}
			}
			else if (this.y > midlet.gameCanvas.playerY + 20) {
				if (!midlet.gameCanvas.hasPlatform) {
					// A 5 px step can overshoot to a small negative y, e.g. 3 becomes -2, which
					// the next call clamps to 0.
					if (this.y > 0) {
						this.y -= 5;
					}
					else {
						this.y = 0;
					}
				} else if (this.x + 113 > 407 && this.x < 520) {
					if (this.y > 50) {
						this.y -= 5;
					}
					else {
						this.y = 50;
					}
				} else if (this.y > 0) {
					this.y -= 5;
				}
				else {
					this.y = 0;
				}
			}
			switch (this.state) {
				case 2001:
				case 2011: {
					// Walking states cycle animFrame through 0 to 11.
					this.animFrame++;
					if (this.animFrame == 12) {
						this.animFrame = 0;
					}
					break;
				}
			}
			// Every fourth frame the state is re-chosen from the opponent's screen x (world x plus
			// scrollOffset) against playerX with a 20 px margin; this also replaces a shooting
			// state 2000 or 2010 set earlier.
			if (midlet.gameCanvas.frameCounter % 4 == 0) {
				if (this.x + midlet.gameCanvas.scrollOffset > midlet.gameCanvas.playerX - 20) {
					this.state = 2011;
				}
				else {
					this.state = 2001;
				}
			}
			switch (this.state) {
				case 2001: {
					// Fires right when the gap from the opponent's screen right edge (x + 113) to
					// playerX is under 40, overlap included since the gap may be negative, and the
					// two y values differ by at most 18.
					if (midlet.gameCanvas.playerX - (this.x + midlet.gameCanvas.scrollOffset + 113) < 40 && Math.abs(this.y - midlet.gameCanvas.playerY) < 19) {
						this.state = 2000;
						this.transitioning = true;
						this.shootRight = true;
						break;
					}
					this.state = 2001;
					break;
				}
				case 2011: {
					// Mirror test for the left: the gap from the player's right edge to the
					// opponent's screen x must be under 40.
					if (this.x + midlet.gameCanvas.scrollOffset - (midlet.gameCanvas.playerX + 113) < 40 && Math.abs(this.y - midlet.gameCanvas.playerY) < 19) {
                        this.state = 2010;
                        this.transitioning = true;
                        this.shootLeft = true;
                        break;
                    }
                    this.state = 2011;
                    break;
				}
			}
		}
		if (this.transitioning) {
            this.transitionTimer++;
            if (this.transitionTimer == 10) {
                this.transitionTimer = 0;
                this.transitioning = false;
            }
        } else if (this.shootLeft || this.shootRight) {
            if (this.shootLeft) {
                this.attacking = 1;
                this.hitPending = 1;
                this.attackDir = 1;
            }
            if (this.shootRight) {
                this.attacking = 1;
                this.hitPending = 1;
                this.attackDir = 0;
            }
            // The attack block below runs in this same call, so attackTick is already 2 when the
            // call ends.
            this.attackTick = 1;
            this.shootLeft = false;
            this.shootRight = false;
        }
		if (this.attacking != 0) {
			// Counters advance in the order ball2, ball1, attack, so a counter started by the one
			// after it is first advanced on the next call. Each moves its x 10 px per call in
			// attackDir and stops at tick 10; only ball2's end clears attacking and hitPending.
			if (this.ball2Tick > 0) {
				this.ball2Tick++;
				if (this.attackDir == 0) {
					this.ballX2 += 10;
				}
				else {
					this.ballX2 -= 10;
				}
				if (this.ball2Tick == 10) {
					this.ball2Tick = 0;
					this.ballX2 = 0;
					this.attacking = 0;
					this.hitPending = 0;
				}
			}
			if (this.ball1Tick > 0) {
				this.ball1Tick++;
				if (this.ball1Tick == 3) {
					this.ball2Tick++;
				}
				if (this.attackDir == 0) {
					this.ballX1 += 10;
				}
				else {
					this.ballX1 -= 10;
				}
				if (this.ball1Tick == 10) {
					this.ball1Tick = 0;
					this.ballX1 = 0;
				}
			}
			if (this.attackTick > 0) {
				this.attackTick++;
				// Attack tick 4 starts the first ball, and ball1 tick 3 starts the second, which
				// staggers the three.
				if (this.attackTick == 4) {
					this.ball1Tick++;
				}
				if (this.attackDir == 0) {
					this.attackX += 10;
				}
				else {
					this.attackX -= 10;
				}
				// Hit testing uses only attackX and runs only while state is still 2000 or 2010;
				// once the every-fourth-frame re-choice moves it to 2001 or 2011, nothing is
				// tested.
				if (this.attacking != 0) {
					switch (this.state) {
						case 2000: {
							// With energy at 0 or less, the shot sets timeUp instead of testing.
							if (midlet.gameCanvas.energy > 0) {
								switch (midlet.gameCanvas.playerState) {
									case 2010:
									case 2011: {
										// Against a player in 2010 or 2011 the shot must pass
										// playerX + 30, against 2000 or 2001 only playerX; attackY
										// must lie strictly between playerY and playerY + 33.
										if (this.attackX + midlet.gameCanvas.scrollOffset > midlet.gameCanvas.playerX + 30 && this.attackY > midlet.gameCanvas.playerY && this.attackY < midlet.gameCanvas.playerY + 33) {
											if (this.hitPending == 1) {
												midlet.gameCanvas.energy--;
												this.hitPending = 0;
											}
											// The new player state is outside the cases tested, so
											// the push and state change apply once per hit: 10 px
											// down, or a snap to 40 px above the panel once the
											// player is within 70 px of it.
											midlet.gameCanvas.playerState = 2014;
											if (midlet.gameCanvas.playerY < Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 70) {
												midlet.gameCanvas.playerY += 10;
											}
											else {
												midlet.gameCanvas.playerY = Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 40;
											}
											midlet.gameCanvas.animFrame = 0;
											break;
										}
										break;
									}
									case 2000:
									case 2001: {
										if (this.attackX + midlet.gameCanvas.scrollOffset > midlet.gameCanvas.playerX && this.attackY > midlet.gameCanvas.playerY && this.attackY < midlet.gameCanvas.playerY + 33) {
											if (this.hitPending == 1) {
												midlet.gameCanvas.energy--;
												this.hitPending = 0;
											}
											midlet.gameCanvas.playerState = 2004;
											if (midlet.gameCanvas.playerY < Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 70) {
												midlet.gameCanvas.playerY += 10;
											}
											else {
												midlet.gameCanvas.playerY = Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 40;
											}
											midlet.gameCanvas.animFrame = 0;
											break;
										}
										break;
									}
								}
								break;
							}
							midlet.gameCanvas.timeUp = true;
							break;
						}
						case 2010: {
							if (midlet.gameCanvas.energy > 0) {
								switch (midlet.gameCanvas.playerState) {
									case 2010:
									case 2011: {
										// Left shots hit when left of playerX + 113, or of playerX
										// + 83 against a player in 2000 or 2001.
										if (this.attackX + midlet.gameCanvas.scrollOffset < midlet.gameCanvas.playerX + 113 && this.attackY > midlet.gameCanvas.playerY && this.attackY < midlet.gameCanvas.playerY + 33) {
											if (this.hitPending == 1) {
												midlet.gameCanvas.energy--;
												this.hitPending = 0;
											}
											midlet.gameCanvas.playerState = 2014;
											if (midlet.gameCanvas.playerY < Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 70) {
												midlet.gameCanvas.playerY += 10;
											}
											else {
												midlet.gameCanvas.playerY = Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 40;
											}
											midlet.gameCanvas.animFrame = 0;
											break;
										}
										break;
									}
									case 2000:
									case 2001: {
										if (this.attackX + midlet.gameCanvas.scrollOffset < midlet.gameCanvas.playerX + 113 - 30 && this.attackY > midlet.gameCanvas.playerY && this.attackY < midlet.gameCanvas.playerY + 33) {
											if (this.hitPending == 1) {
												midlet.gameCanvas.energy--;
												this.hitPending = 0;
											}
											midlet.gameCanvas.playerState = 2004;
											if (midlet.gameCanvas.playerY < Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 70) {
												midlet.gameCanvas.playerY += 10;
											}
											else {
												midlet.gameCanvas.playerY = Layout.height - midlet.gameCanvas.hud.panelImage.getHeight() - 40;
											}
											midlet.gameCanvas.animFrame = 0;
											break;
										}
										break;
									}
								}
								break;
							}
							midlet.gameCanvas.timeUp = true;
							break;
						}
					}
				}
				// attackX returns to 0 when its run ends at tick 10.
				if (this.attackTick == 10) {
					this.attackTick = 0;
					this.attackX = 0;
				}
			}
		}
	}
}
