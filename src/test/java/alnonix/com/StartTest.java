/*
 * Starts the program under Robolectric and prints its screen, then checks that starter._kvs is set
 * and that m._pcontent begins exactly where m._actionbar ends.
 */
package alnonix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainOpensWithContentUnderTheActionBarAfterTheStarter() throws Exception {
        main m = App.start();
        System.out.println(App.screen(m));
        assertNotNull(starter._kvs);
        assertEquals(m._actionbar.getTop() + m._actionbar.getHeight(), m._pcontent.getTop());
    }
}
