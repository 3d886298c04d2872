/**
 * Holds a reference to the GMIDlet passed in at construction.
 */
public final class GameRef {
    GMIDlet game;
    
    public GameRef(GMIDlet game) {
    	this.game = game;
    }
}
