import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class StartTest extends GameTestSupport {
    @Test
    public void loadingThenIntroThenKey5OpensTheMainMenu() throws Exception {
        assertSame(midlet.gameScreen, current());
        assertEquals(1000, state());
        toMainMenu();
    }
}
