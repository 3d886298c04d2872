public final class NpcController {
	private GMIDlet game;
	private int hitFlag;
	private boolean hitFromBelow;
    private boolean hitFromAbove;
	private boolean transitioning;
    private int transitionTimer;

    public int state;
	public int x;
	public int y;
	public int active;
	public int phase;
	public int npcCount;
	public int offsetX;
	public int offsetY;
	public int strikeTimer;
	public int stepTimer;
	public int cycles;
	public int glowOffset;
	public int hitY;
	public int direction;
	
	public NpcController(GMIDlet game) {
		this.state = 2000;
		this.game = game;
	}

	public final void reset() {
		this.active = 0;
		this.phase = 1;
		this.npcCount = 0;
		this.strikeTimer = 0;
		this.stepTimer = 0;
		this.cycles = 0;
		this.state = 2000;
		this.transitioning = true;
		this.hitFromBelow = false;
		this.hitFromAbove = false;
	}
	
	public final void update() {
		System.out.println("npcCount==" + this.npcCount);
		if (this.phase <= 0) {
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
					if (this.y < Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 80) {
						this.y += 4;
					}
					if (this.npcCount == 3) {
						this.x += 50;
					}
					this.npcCount++;
					if (this.npcCount > 12 && game.gameCanvas.stageCode == 608) {
						game.gameCanvas.levelComplete = true;
					}
					break;
				}
				case 2013: {
					if (this.y < Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 80) {
						this.y += 4;
					}
					if (this.npcCount == 3) {
						this.x += 10;
					}
					this.npcCount++;
					if (this.npcCount > 12 && game.gameCanvas.stageCode == 608) {
						game.gameCanvas.levelComplete = true;
					}
					break;
				}
			}
		}
		if (this.phase > 0) {
			if (this.y < game.gameCanvas.playerY) {
				if (this.y < Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 40) {
					this.y += 5;
				}
			}
			else if (this.y > game.gameCanvas.playerY + 20) {
				if (!game.gameCanvas.hasPlatform) {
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
					this.npcCount++;
					if (this.npcCount == 12) {
						this.npcCount = 0;
					}
					break;
				}
			}
			if (game.gameCanvas.frameCounter % 4 == 0) {
				if (this.x + game.gameCanvas.scrollOffset > game.gameCanvas.playerX - 20) {
					this.state = 2011;
				}
				else {
					this.state = 2001;
				}
			}
			switch (this.state) {
				case 2001: {
					if (game.gameCanvas.playerX - (this.x + game.gameCanvas.scrollOffset + 113) < 40 && Math.abs(this.y - game.gameCanvas.playerY) < 19) {
						this.state = 2000;
						this.transitioning = true;
						this.hitFromAbove = true;
						break;
					}
					this.state = 2001;
					break;
				}
				case 2011: {
					if (this.x + game.gameCanvas.scrollOffset - (game.gameCanvas.playerX + 113) < 40 && Math.abs(this.y - game.gameCanvas.playerY) < 19) {
                        this.state = 2010;
                        this.transitioning = true;
                        this.hitFromBelow = true;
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
        } else if (this.hitFromBelow || this.hitFromAbove) {
            if (this.hitFromBelow) {
                this.active = 1;
                this.hitFlag = 1;
                this.direction = 1;
            }
            if (this.hitFromAbove) {
                this.active = 1;
                this.hitFlag = 1;
                this.direction = 0;
            }
            this.strikeTimer = 1;
            this.hitFromBelow = false;
            this.hitFromAbove = false;
        }
		if (this.active != 0) {
			if (this.cycles > 0) {
				this.cycles++;
				if (this.direction == 0) {
					this.glowOffset += 10;
				}
				else {
					this.glowOffset -= 10;
				}
				if (this.cycles == 10) {
					this.cycles = 0;
					this.glowOffset = 0;
					this.active = 0;
					this.hitFlag = 0;
				}
			}
			if (this.stepTimer > 0) {
				this.stepTimer++;
				if (this.stepTimer == 3) {
					this.cycles++;
				}
				if (this.direction == 0) {
					this.offsetY += 10;
				}
				else {
					this.offsetY -= 10;
				}
				if (this.stepTimer == 10) {
					this.stepTimer = 0;
					this.offsetY = 0;
				}
			}
			if (this.strikeTimer > 0) {
				this.strikeTimer++;
				if (this.strikeTimer == 4) {
					this.stepTimer++;
				}
				if (this.direction == 0) {
					this.offsetX += 10;
				}
				else {
					this.offsetX -= 10;
				}
				if (this.active != 0) {
					switch (this.state) {
						case 2000: {
							if (game.gameCanvas.energy > 0) {
								switch (game.gameCanvas.playerState) {
									case 2010:
									case 2011: {
										if (this.offsetX + game.gameCanvas.scrollOffset > game.gameCanvas.playerX + 30 && this.hitY > game.gameCanvas.playerY && this.hitY < game.gameCanvas.playerY + 33) {
											if (this.hitFlag == 1) {
												game.gameCanvas.energy--;
												this.hitFlag = 0;
											}
											game.gameCanvas.playerState = 2014;
											if (game.gameCanvas.playerY < Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 70) {
												game.gameCanvas.playerY += 10;
											}
											else {
												game.gameCanvas.playerY = Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 40;
											}
											game.gameCanvas.animFrame = 0;
											break;
										}
										break;
									}
									case 2000:
									case 2001: {
										if (this.offsetX + game.gameCanvas.scrollOffset > game.gameCanvas.playerX && this.hitY > game.gameCanvas.playerY && this.hitY < game.gameCanvas.playerY + 33) {
											if (this.hitFlag == 1) {
												game.gameCanvas.energy--;
												this.hitFlag = 0;
											}
											game.gameCanvas.playerState = 2004;
											if (game.gameCanvas.playerY < Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 70) {
												game.gameCanvas.playerY += 10;
											}
											else {
												game.gameCanvas.playerY = Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 40;
											}
											game.gameCanvas.animFrame = 0;
											break;
										}
										break;
									}
								}
								break;
							}
							game.gameCanvas.timeUp = true;
							break;
						}
						case 2010: {
							if (game.gameCanvas.energy > 0) {
								switch (game.gameCanvas.playerState) {
									case 2010:
									case 2011: {
										if (this.offsetX + game.gameCanvas.scrollOffset < game.gameCanvas.playerX + 113 && this.hitY > game.gameCanvas.playerY && this.hitY < game.gameCanvas.playerY + 33) {
											if (this.hitFlag == 1) {
												game.gameCanvas.energy--;
												this.hitFlag = 0;
											}
											game.gameCanvas.playerState = 2014;
											if (game.gameCanvas.playerY < Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 70) {
												game.gameCanvas.playerY += 10;
											}
											else {
												game.gameCanvas.playerY = Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 40;
											}
											game.gameCanvas.animFrame = 0;
											break;
										}
										break;
									}
									case 2000:
									case 2001: {
										if (this.offsetX + game.gameCanvas.scrollOffset < game.gameCanvas.playerX + 113 - 30 && this.hitY > game.gameCanvas.playerY && this.hitY < game.gameCanvas.playerY + 33) {
											if (this.hitFlag == 1) {
												game.gameCanvas.energy--;
												this.hitFlag = 0;
											}
											game.gameCanvas.playerState = 2004;
											if (game.gameCanvas.playerY < Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 70) {
												game.gameCanvas.playerY += 10;
											}
											else {
												game.gameCanvas.playerY = Layout.height - game.gameCanvas.hud.panelImage.getHeight() - 40;
											}
											game.gameCanvas.animFrame = 0;
											break;
										}
										break;
									}
								}
								break;
							}
							game.gameCanvas.timeUp = true;
							break;
						}
					}
				}
				if (this.strikeTimer == 10) {
					this.strikeTimer = 0;
					this.offsetX = 0;
				}
			}
		}
	}
}
